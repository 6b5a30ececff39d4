package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A view that shows one video. Subclasses make the render view in createRenderer, which the
 * constructor calls once the main handler is set; rotation is in quarter turns (VideoRotation's
 * ordinal).
 */
public class BRTCVideoView {
    protected final Context context;
    protected final Handler mainHandler;
    protected View renderView;
    protected RenderMode fillMode = RenderMode.BRTCVideoFillMode_Fit;
    protected int rotation;

    public BRTCVideoView(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        createRenderer();
    }

    protected void createRenderer() {
    }

    public View getRenderView() {
        return renderView;
    }

    public void setMirror(boolean mirror, boolean mirrorVertically) {
    }

    public void setFillMode(RenderMode mode) {
        this.fillMode = mode;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMediaOverlay(boolean onTop) {
    }
}
