package org.jaltavia.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.EglBase;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoSink;

import org.jaltavia.webrtc.sdk.video.FrameProcessorStage;

/**
 * Process-wide video state shared by the streams: the shared EGL context and a texture helper for
 * frame conversion. The capture handler, frame input and processing stages the streams hand in
 * are not needed here: each stream runs its own.
 */
public class VloudClientInstance {
    private SurfaceTextureHelper textureHelper;

    public EglBase.Context getEglContext() {
        return VloudClient.getEglBase().getEglBaseContext();
    }

    public synchronized SurfaceTextureHelper getTextureHelper() {
        if (textureHelper == null) {
            textureHelper = SurfaceTextureHelper.create("VloudFrameConverter", getEglContext());
        }
        return textureHelper;
    }

    public void setCaptureHandler(Handler handler) {
    }

    public void addFrameProcessor(FrameProcessorStage stage) {
    }

    public void removeFrameProcessor(FrameProcessorStage stage) {
    }

    public void setFrameCallback(VideoSink callback) {
    }
}
