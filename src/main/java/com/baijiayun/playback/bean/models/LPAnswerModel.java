package com.baijiayun.playback.bean.models;

import java.util.List;

/**
 * An answer sheet put to the class: its options and how many seconds it stays open.
 */
public class LPAnswerModel {
    public String id;
    public List<String> options;
    public int duration;
}
