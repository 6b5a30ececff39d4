package com.baijiayun.playback.bean.models;

/**
 * A gift that a user sent to the teacher.
 */
public class LPLiveGiftModel {
    public String from;
    public String gift;
    public int count;
}
