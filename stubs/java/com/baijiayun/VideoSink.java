package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's VideoSink.
 */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
