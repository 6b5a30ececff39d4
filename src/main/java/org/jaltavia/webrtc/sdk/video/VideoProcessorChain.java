/*
 * Links stages into a list in which each stage's sink is the next stage and the last stage's sink
 * is the chain's sink; the chain itself feeds only the first stage. Changes to the list are
 * synchronized, and callbacks iterate a copy taken under the lock, so stages run without holding
 * it.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture chain of a video source: each stage hands its frames to the next, the last one to
 * the chain's sink.
 */
public class VideoProcessorChain implements VideoProcessor {
    private final List<VideoProcessor> processors = new ArrayList<>();
    private VideoSink sink;

    public synchronized void addProcessor(VideoProcessor processor) {
        // Relinks the old last stage to the new one before the new one takes the chain's sink, so
        // only the last stage points at the chain's sink.
        if (!processors.isEmpty()) {
            processors.get(processors.size() - 1).setSink(processor::onFrameCaptured);
        }
        processor.setSink(sink);
        processors.add(processor);
    }

    public synchronized void release() {
        processors.clear();
    }

    @Override
    public synchronized void setSink(VideoSink sink) {
        this.sink = sink;
        if (!processors.isEmpty()) {
            processors.get(processors.size() - 1).setSink(sink);
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {
        for (VideoProcessor processor : stages()) {
            processor.onCapturerStarted(success);
        }
    }

    @Override
    public void onCapturerStopped() {
        for (VideoProcessor processor : stages()) {
            processor.onCapturerStopped();
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        List<VideoProcessor> stages = stages();
        if (!stages.isEmpty()) {
            stages.get(0).onFrameCaptured(frame);
        } else if (sink != null) {
            // With no stages, frames go straight to the chain's sink.
            sink.onFrame(frame);
        }
    }

    private synchronized List<VideoProcessor> stages() {
        return new ArrayList<>(processors);
    }
}
