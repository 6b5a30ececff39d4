package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

/**
 * The stage of the capture chain where the native video source draws the stream's logos; frames
 * pass through it to the next stage.
 */
public class VideoLogoProcessor implements VideoProcessor {
    private volatile VideoSink sink;

    public VideoLogoProcessor(long nativeSource) {
    }

    public void release() {
        sink = null;
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        VideoSink target = sink;
        if (target != null) {
            target.onFrame(frame);
        }
    }
}
