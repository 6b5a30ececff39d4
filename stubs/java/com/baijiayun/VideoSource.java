package com.baijiayun;

import android.graphics.Bitmap;

/**
 * Stand-in for the WebRTC fork's VideoSource: captured frames pass the video processor, are sized
 * to the adapted output format (or to the mute image while one is set) and go to the native track
 * source, which stands in through nativeOnFrameCaptured.
 */
public class VideoSource {
    private final long nativeSource;
    private VideoProcessor videoProcessor;
    private int outputWidth;
    private int outputHeight;
    private Bitmap muteImage;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            VideoProcessor processor = videoProcessor;
            if (processor != null) {
                processor.onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            VideoProcessor processor = videoProcessor;
            if (processor != null) {
                processor.onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            VideoProcessor processor = videoProcessor;
            if (processor != null) {
                processor.onFrameCaptured(frame);
            } else {
                deliver(frame);
            }
        }
    };

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public void setOrientationMode(int orientationMode) {
    }

    public void setVideoProcessor(VideoProcessor processor) {
        this.videoProcessor = processor;
        if (processor != null) {
            processor.setSink(this::deliver);
        }
    }

    /**
     * Only width and height are kept, and frames later take exactly that size; WebRTC's source
     * also caps the frame rate to fps and fits the size to each frame's orientation.
     */
    public void adaptOutputFormat(int width, int height, int fps) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoMuteImage(Bitmap image, int refreshRate) {
        this.muteImage = image;
    }

    public void dispose() {
        videoProcessor = null;
    }

    private void deliver(VideoFrame frame) {
        Bitmap image = muteImage;
        if (image != null) {
            frame = new VideoFrame(image.getWidth(), image.getHeight(), 0, frame.getTimestampNs());
        } else if (outputWidth > 0) {
            frame = new VideoFrame(outputWidth, outputHeight, frame.getRotation(), frame.getTimestampNs());
        }
        nativeOnFrameCaptured(nativeSource, frame);
    }

    private static native void nativeOnFrameCaptured(long nativeSource, VideoFrame frame);
}
