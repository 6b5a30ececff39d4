package com.baijiayun.videoplayer.ui.bean;

import com.baijiayun.videoplayer.bean.LPHorseLamp;

import java.io.Serializable;

/**
 * What the caller of the player sets: the viewer's name and the watermark marquee.
 */
public class VideoPlayerConfig implements Serializable {
    public String userName;
    public LPHorseLamp horseLamp;
}
