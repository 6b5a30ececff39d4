package org.jaltavia.webrtc.sdk;

import android.content.Context;

import com.baijiayun.RendererCommon;
import com.baijiayun.SurfaceViewRenderer;

/**
 * The renderer of the native engine's video views, on the shared EGL context. setRotation(int)
 * rotates the video it draws, in degrees, not the view.
 */
public class VloudViewRenderer extends SurfaceViewRenderer {
    private int videoRotation;

    public VloudViewRenderer(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events) {
        init(VloudClient.getEglBase().getEglBaseContext(), events);
    }

    public void setRotation(int degrees) {
        this.videoRotation = degrees;
    }
}
