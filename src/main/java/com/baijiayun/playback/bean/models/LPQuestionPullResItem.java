package com.baijiayun.playback.bean.models;

/**
 * A question in the class's question queue.
 */
public class LPQuestionPullResItem {
    public String id;
    public String from;
    public String content;
}
