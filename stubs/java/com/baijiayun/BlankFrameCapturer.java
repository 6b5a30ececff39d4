package com.baijiayun;

import android.content.Context;
import android.os.Handler;

/**
 * The capture devices of this stand-in (cameras, the screen): while capturing, a blank frame of
 * the capture size goes to the observer at the capture frame rate, on the capture thread.
 */
abstract class BlankFrameCapturer implements VideoCapturer {
    private CapturerObserver observer;
    private Handler handler;
    private volatile boolean capturing;
    private volatile boolean paused;
    private int width;
    private int height;
    private int framerate;
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (capturing) {
                if (!paused) {
                    observer.onFrameCaptured(new VideoFrame(width, height, 0, System.nanoTime()));
                }
                handler.postDelayed(this, 1000L / framerate);
            }
        }
    };

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.handler = surfaceTextureHelper.getHandler();
        this.observer = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = Math.max(1, framerate);
        if (!capturing) {
            capturing = true;
            observer.onCapturerStarted(true);
            handler.post(frameTask);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            handler.removeCallbacks(frameTask);
            observer.onCapturerStopped();
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    boolean isCapturing() {
        return capturing;
    }
}
