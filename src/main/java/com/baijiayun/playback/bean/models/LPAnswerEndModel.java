package com.baijiayun.playback.bean.models;

/**
 * The end of an answer sheet.
 */
public class LPAnswerEndModel {
    public String id;
}
