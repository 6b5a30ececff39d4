/*
 * Maps the server's WeChat Pay JSON with Gson; each field keeps its JSON key as its name, so the
 * getters hand the SDK's values through as plain strings.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay app request as the server signed it.
 */
public class WeChatPayBean {
    private String appid;
    private String noncestr;
    /**
     * The JSON key is "package", a reserved word in Java, so the field is named packageX and bound
     * here.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
