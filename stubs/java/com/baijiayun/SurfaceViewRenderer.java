package com.baijiayun;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC fork's SurfaceViewRenderer. There is no GPU here and frames are blank:
 * once frames come the view shows a dark gray surface, and the renderer events of the first frame
 * and of size changes are told.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private String resourceName = "";
    private boolean mirror;
    private boolean initialized;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /**
     * The shared context is ignored here; WebRTC's init sets up EGL rendering on a render thread
     * from it.
     */
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.initialized = true;
        this.rendererEvents = rendererEvents;
        this.firstFrameRendered = false;
    }

    public synchronized void release() {
        this.initialized = false;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Ignored here, as is setScalingType; WebRTC's renderer flips or scales the drawn frame by
     * them.
     */
    public void setMirrorVertically(boolean mirrorVertically) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            post(() -> setBackgroundColor(Color.DKGRAY));
            if (rendererEvents != null) rendererEvents.onFirstFrameRendered();
        }
        if (rendererEvents != null && (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight || frame.getRotation() != frameRotation)) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            rendererEvents.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
        }
    }
}
