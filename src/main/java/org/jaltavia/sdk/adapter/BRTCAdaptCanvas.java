package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.adapter.trtc.RemoteVideoCanvas;

/**
 * The canvas an app hands to the engines: a container view that the app places in its layout.
 * The native engine puts its video view into the container; the TRTC engine binds a canvas to it.
 */
public class BRTCAdaptCanvas extends BRTCVideoView {
    private BRTCVideoView videoView;
    private RemoteVideoCanvas remoteCanvas;

    public BRTCAdaptCanvas(Context context) {
        super(context);
    }

    @Override
    protected void createRenderer() {
        renderView = new FrameLayout(context);
    }

    public Context getContext() {
        return context;
    }

    public void setVideoView(BRTCVideoView view) {
        this.videoView = view;
    }

    public BRTCVideoView getVideoRender() {
        return videoView;
    }

    /** Mirrors the engine's video view placed in the container. */
    @Override
    public void setMirror(boolean mirror, boolean mirrorVertically) {
        if (videoView != null) {
            videoView.setMirror(mirror, mirrorVertically);
        }
    }

    public RenderMode getRenderMode() {
        return fillMode;
    }

    public void setRemoteCanvas(RemoteVideoCanvas canvas) {
        this.remoteCanvas = canvas;
    }

    public RemoteVideoCanvas getRemoteCanvas() {
        return remoteCanvas;
    }
}
