package org.jaltavia.sdk.adapter.trtc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jaltavia.sdk.RenderMode;

/**
 * A TRTC video view placed in a canvas's container (on the main thread, as views are), with the
 * fill mode it is shown in.
 */
public class RemoteVideoCanvas {
    private final TXCloudVideoView videoView;
    private RenderMode renderMode = RenderMode.BRTCVideoFillMode_Fit;

    public RemoteVideoCanvas(View container) {
        videoView = new TXCloudVideoView(container.getContext());
        new Handler(Looper.getMainLooper()).post(() -> ((ViewGroup) container).addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }
}
