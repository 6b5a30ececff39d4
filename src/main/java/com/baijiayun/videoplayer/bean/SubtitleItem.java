package com.baijiayun.videoplayer.bean;

import java.io.Serializable;

/**
 * One subtitle track of a video: a WebVTT file at url.
 */
public class SubtitleItem implements Serializable {
    public String name;
    public String url;
    public boolean isDefault;

    public SubtitleItem(String name, String url, boolean isDefault) {
        this.name = name;
        this.url = url;
        this.isDefault = isDefault;
    }
}
