package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's Size.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
