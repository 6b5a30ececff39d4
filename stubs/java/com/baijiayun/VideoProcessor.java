package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's VideoProcessor: takes captured frames and hands the processed ones
 * to its sink.
 */
public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
