package com.baijiayun.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The video a player plays: its title, its URL or file path, and its subtitle tracks.
 */
public class VideoInfo implements Serializable {
    public String title;
    public String url;
    private final List<SubtitleItem> subtitleItemList;

    public VideoInfo(String title, String url, List<SubtitleItem> subtitleItemList) {
        this.title = title;
        this.url = url;
        this.subtitleItemList = subtitleItemList;
    }

    public List<SubtitleItem> getSubtitleItemList() {
        return subtitleItemList;
    }
}
