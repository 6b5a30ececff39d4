/*
 * A VideoProcessor stage that takes frames from the capturer or from getFrameCallback and moves
 * them onto the handler's thread. There it runs them through the current FrameProcessor if one is
 * set and passes them to the sink. The processor and sink are volatile and read once into locals,
 * so a concurrent set or release takes effect between frames, not during one.
 */
package org.jaltavia.webrtc.sdk.video;

import android.os.Handler;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

/**
 * The stage of the capture chain that runs a FrameProcessor on the capture thread; frames pass
 * unchanged while none is set or after release.
 */
public class FrameProcessorStage implements VideoProcessor {
    private final Handler handler;
    private volatile FrameProcessor frameProcessor;
    private volatile VideoSink sink;

    public FrameProcessorStage(Handler handler) {
        this.handler = handler;
    }

    public void setFrameProcessor(FrameProcessor processor) {
        this.frameProcessor = processor;
    }

    /**
     * Where frames from elsewhere than the capturer enter this stage.
     */
    public VideoSink getFrameCallback() {
        return this::onFrameCaptured;
    }

    public void release() {
        frameProcessor = null;
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        FrameProcessor processor = frameProcessor;
        if (processor != null) {
            processor.onCapturerStarted(success);
        }
    }

    @Override
    public void onCapturerStopped() {
        FrameProcessor processor = frameProcessor;
        if (processor != null) {
            processor.onCapturerStopped();
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // A frame arriving on another thread is reposted to the handler and re-enters this method
        // there, so process always runs on the handler's looper.
        if (!handler.getLooper().isCurrentThread()) {
            handler.post(() -> onFrameCaptured(frame));
            return;
        }
        FrameProcessor processor = frameProcessor;
        // A processor that returns null drops the frame.
        VideoFrame out = processor != null ? processor.process(frame) : frame;
        VideoSink target = sink;
        if (target != null && out != null) {
            target.onFrame(out);
        }
    }
}
