package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/**
 * Processes each captured frame before it is encoded; process returns the frame to send on.
 */
public interface FrameProcessor {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    VideoFrame process(VideoFrame frame);
}
