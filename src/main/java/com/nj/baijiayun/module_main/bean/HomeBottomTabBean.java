/*
 * Holds one bottom tab as Gson maps it from JSON, with snake_case keys bound by SerializedName;
 * the link type decides which of router, web URL or H5 path applies.
 */
package com.nj.baijiayun.module_main.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One bottom tab: an app page (router), a web URL or an H5 path, by link_type.
 */
public class HomeBottomTabBean {
    /**
     * Known link_type values; any other value, including 0 when the key is absent, makes both
     * isAppInnerRouter and isWebUrlLink false.
     */
    public static final int LINK_APP = 1;
    public static final int LINK_WEB_URL = 2;

    private String title;
    private String router;
    @SerializedName("select_icon")
    private String selectIcon;
    @SerializedName("unselect_icon")
    private String unSelectIcon;
    @SerializedName("link_type")
    private int linkType;
    @SerializedName("web_url")
    private String webUrl;
    @SerializedName("h5_path")
    private String h5Path;

    public String getTitle() {
        return title;
    }

    public String getRouter() {
        return router;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getUnSelectIcon() {
        return unSelectIcon;
    }

    public boolean isAppInnerRouter() {
        return linkType == LINK_APP;
    }

    public boolean isWebUrlLink() {
        return linkType == LINK_WEB_URL;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getH5Path() {
        return h5Path;
    }
}
