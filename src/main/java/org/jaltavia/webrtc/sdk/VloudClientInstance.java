package org.jaltavia.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.EglBase;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.video.FrameProcessorStage;

/**
 * Process-wide video state shared by the streams: the shared EGL context, the current capture
 * thread's handler and frame input, the frame processing stages, and a texture helper for frame
 * conversion.
 */
public class VloudClientInstance {
    private Handler captureHandler;
    private VideoSink frameCallback;
    private final List<FrameProcessorStage> frameProcessors = new CopyOnWriteArrayList<>();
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
        this.captureHandler = handler;
    }

    public void addFrameProcessor(FrameProcessorStage stage) {
        frameProcessors.add(stage);
    }

    public void removeFrameProcessor(FrameProcessorStage stage) {
        frameProcessors.remove(stage);
    }

    public void setFrameCallback(VideoSink callback) {
        this.frameCallback = callback;
    }
}
