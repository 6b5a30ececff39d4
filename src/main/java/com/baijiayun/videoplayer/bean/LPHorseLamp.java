package com.baijiayun.videoplayer.bean;

import java.io.Serializable;

/**
 * The watermark marquee ("horse lamp") over the video: its text, look and movement.
 */
public class LPHorseLamp implements Serializable {
    public String value;
    /**
     * 1 shows the value, 2 the user name, any other the value and the user name.
     */
    public int type;
    public String color;
    public float opacity = 1f;
    public String backgroundColor;
    public float backgroundOpacity;
    public int fontSize = 14;
    public int fontBold;
    /**
     * "roll" slides the text across the screen; any other mode blinks it at random spots.
     */
    public String displayMode;
    /**
     * Seconds between two rolls.
     */
    public long displayRollDuration;
    /**
     * Seconds between two jumps of a blinking lamp.
     */
    public long displayBlinkDuration = 1;
    /**
     * 1 or 2 lamps.
     */
    public int count = 1;
}
