package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's CapturerObserver: what a capturer tells its video source.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
