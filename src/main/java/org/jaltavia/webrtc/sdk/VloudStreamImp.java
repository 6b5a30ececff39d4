/*
 * Binds a Java stream object to a native stream created in the constructor and referenced through
 * nativePointer. Video flows from a capturer through a SurfaceTextureHelper thread into a
 * VideoSource whose processor chain runs a logo stage and then a frame stage before native code
 * takes the source. Video and audio sinks are tracked in identity maps that store native sink ids,
 * so removal can hand the id back. Callbacks reach Java through one StreamObserverHolder
 * registered with native code at construction. release tears down the capture pipeline and audio
 * sinks.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;

import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.Size;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.FrameProcessor;
import org.jaltavia.webrtc.sdk.video.FrameProcessorStage;
import org.jaltavia.webrtc.sdk.video.VideoLogoProcessor;
import org.jaltavia.webrtc.sdk.video.VideoProcessorChain;

/**
 * Java side of one native stream. Most calls first check that the native pointer is non-zero.
 * setObserver, setMuteImage, setVideoProcessor and pause do not check it.
 */
public class VloudStreamImp extends VloudStream {

    @Override
    public void addVideoSink(VideoSink sink) {
        // Runs before the null check, so a closed stream throws IllegalStateException even for a
        // null sink.
        checkNotClosed();
        LogUtil.d(TAG, "addRender(): [renderer] " + streamId + "  " + sink + nativePointer + "  " + videoSinks.size());
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        // The renderer's resource name gets "|" plus the stream id appended; for example "cam" on
        // stream "s1" becomes "cam|s1".
        if (sink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
            String name = renderer.getResourceName();
            renderer.setResourceName(name + "|" + streamId);
        }

        synchronized (videoSinkLock) {
            // Identity lookup means adding the same sink instance twice creates only one native
            // sink. The returned native id is kept for removeVideoSink.
            if (!videoSinks.containsKey(sink)) {
                videoSinks.put(sink, nativeAddVideoSink(sink));
            }
        }
    }

    @Override
    public void removeVideoSink(VideoSink sink) {
        checkNotClosed();
        LogUtil.d(TAG, "removeRender(): [renderer] " + streamId + "  " + sink + nativePointer + "  " + videoSinks.size());
        if (sink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
            // Strip the "|streamId" suffix added in addVideoSink.
            String[] parts = renderer.getResourceName().split("\\|" + streamId);
            // Joining the split pieces restores the name; for example "cam|s1" split on "|s1"
            // gives ["cam"], which is joined back to "cam".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                sb.append(parts[i]);
            }
            renderer.setResourceName(sb.toString());
        }

        Long sinkId;
        // Only the map update is locked; the native removal runs outside the lock, and a sink that
        // was never added returns null and skips it.
        synchronized (videoSinkLock) {
            sinkId = videoSinks.remove(sink);
        }
        if (sinkId != null) {
            nativeRemoveVideoSink(sinkId);
        }
    }

    @Override
    public void addAudioSink(AudioSink sink) {
        checkNotClosed();
        LogUtil.d(TAG, "addSink(): [sink] " + this + "  " + nativePointer + "  " + audioSinks.size());
        if (sink == null) {
            throw new IllegalArgumentException("The AudioSink is not allowed to be null");
        }

        synchronized (audioSinkLock) {
            if (!audioSinks.containsKey(sink)) {
                // The initialized flag is set at the end of the constructor, so after construction
                // sinks go to the shared registry and are stored with id 0 rather than a native
                // id.
                if (isInitialized()) {
                    LogSettings.getAudioSinkRegistry().addSink(sink);
                    audioSinks.put(sink, 0L);
                } else {
                    audioSinks.put(sink, nativeAddAudioSink(sink));
                }
            }
        }
    }

    @Override
    public void enableAudio(boolean enable){
        checkNotClosed();
        nativeEnableAudio(enable);
    }

    @Override
    public void enableVideo(final boolean enable) {
        checkNotClosed();

        // 关闭视频且设置了占位图时，只显示占位图
        if (!enable && muteImage != null && videoSource != null) {
            // In this case capture, preview and native video state are left as they are; the
            // source only switches to the mute image at the stored refresh rate.
            videoSource.setVideoMuteImage(muteImage, muteImageRefreshRate);
            return;
        }
        if (enable) {
            start();
        } else {
            pause();
        }
        // Native video is toggled after capture has started or paused. Clearing the mute image
        // afterwards returns the source to live frames.
        nativeEnableVideo(enable);
        if (videoSource != null) {
            videoSource.setVideoMuteImage(null, muteImageRefreshRate);
        }
    }

    @Override
    public VloudStreamConfig getConfig() {
        checkNotClosed();
        // Queried from native code on every call, so start always uses the current configuration.
        return nativeGetConfig();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtil.d(TAG, "finalize(): [] " + this);
    }

    // Called by native code.
    @Override
    @CalledByNative
    long getNativeHandle() {
        // No closed check here, so native code reads whatever pointer is held, including zero.
        return this.nativePointer;
    }

    /**
     * @return the stream id the native stream was created with.
     */
    @Override
    public String getStreamId() {
        checkNotClosed();
        return streamId;
    }

    /**
     * @return the user id reported by the native stream.
     */
    @Override
    public String getUserId() {
        checkNotClosed();
        // Read from native code on each call, unlike the stream id, which is cached at
        // construction.
        return nativeGetUserId();
    }

    @Override
    public void setSupportedResolutions(List<Size> resolutionList) {
    }

    @Override
    public void start() {
        // Capture uses the first (main) video info entry. The capturer runs 5 fps above the configured
        // rate while the source adapts output down to it; for example, fps 15 captures at 20 and
        // outputs 15. An empty list does nothing.
        VloudStreamConfig config = getConfig();
        if(!config.getVideoInfos().isEmpty()){
            VloudStreamConfig.VideoInfo mainVideoInfo = config.getVideoInfos().get(0);
            // Preview starts only when a capturer is set; the source still adapts its output
            // format without one.
            if (videoCapturer != null) {
                videoCapturer.startCapture(mainVideoInfo.getWidth(), mainVideoInfo.getHeight(), config.getFps() + 5);
                nativePreview();
            }

            if (videoSource != null) {
                videoSource.adaptOutputFormat(mainVideoInfo.getWidth(), mainVideoInfo.getHeight(), config.getFps());
            }
        }
    }

    @Override
    public void stop() {
        checkNotClosed();
        // Capture stops first, then the stream is unpublished with the flag passed as true.
        pause();
        nativeUnPublish(true);
    }

    /** 注册回调 */
    @Override
    public void setObserver(VloudStreamObserver observer) {
        // Adds to the holder's list only; the holder itself was registered with native code once
        // in initialize.
        observerHolder.register(observer);
    }

    @Override
    public void toggleVideoStream(int bigStream) {
        checkNotClosed();
        nativeToggleVideoStream(bigStream);
    }

    @Override
    public void pause(){
        // If stopCapture is interrupted, the interrupt flag is restored and the exception is
        // swallowed, so nativeUnPreview is skipped for that call.
        try {
            if(videoCapturer != null){
                videoCapturer.stopCapture();
                nativeUnPreview();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        checkNotClosed();
        // The mirror of stop: capture restarts from the current config before the stream is
        // published again.
        start();
        nativePublish();
    }

    @Override
    public void destroy() {
        checkNotClosed();
        nativeUnSubscribe();
    }

    @Override
    public void setVideoProcessor(FrameProcessor observer) {
        // Kept so that setVideoCapturer can attach it to each new frame stage; an existing stage
        // is updated at once.
        this.videoObserver = observer;
        if (frameProcessor != null) {
            frameProcessor.setFrameProcessor(observer);
        }
    }

    @Override
    public void setVideoCapturer(VideoCapturer capturer, int orientationMode) {
        // Builds a new native source and capture thread on each call, after stopping the capturer
        // set before and releasing its source, thread and processors. The processor chain (logo,
        // then frame stage) is attached before the capturer is initialized, and the source is
        // handed to native code last.
        checkNotClosed();
        if (videoSource != null) {
            pause();
            // Each processor and the old source and thread are released before the new ones are
            // built, so two capture threads never share the global frame callback.
            logoProcessor.release();
            frameProcessor.release();
            VloudClient.getGlobalConfig().removeFrameProcessor(frameProcessor);
            videoProcessor.release();
            videoSource.dispose();
            surfaceTextureHelper.dispose();
        }
        this.videoCapturer = capturer;
        // The argument is the is_screencast flag, passed as false for camera capture.
        long nativeVideoSource = nativeCreateVideoSource(false);
        videoSource = new VideoSource(nativeVideoSource);
        videoSource.setOrientationMode(orientationMode);
        // The capture thread shares the client's EGL context, so its textures can be used by the
        // shared rendering pipeline.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", VloudClient.getEglBase().getEglBaseContext());
        videoSource.setVideoProcessor(videoProcessor);
        logoProcessor = new VideoLogoProcessor(nativeVideoSource);
        if (surfaceTextureHelper != null) {
            frameProcessor = new FrameProcessorStage(surfaceTextureHelper.getHandler());
            VloudClient.getGlobalConfig().setCaptureHandler(surfaceTextureHelper.getHandler());
        }
        // The frame stage is registered globally and its callback becomes the global frame
        // callback, replacing the one from any earlier capturer.
        VloudClient.getGlobalConfig().addFrameProcessor(frameProcessor);
        VloudClient.getGlobalConfig().setFrameCallback(frameProcessor.getFrameCallback());
        if (videoObserver != null) {
            frameProcessor.setFrameProcessor(videoObserver);
        }
        // The logo processor is added first, so logos are drawn before frames reach the frame
        // stage.
        videoProcessor.addProcessor(logoProcessor);
        videoProcessor.addProcessor(frameProcessor);
        // The capturer is initialized only after the chain is attached, so its first frames
        // already pass through the processors.
        capturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), videoSource.getCapturerObserver());
        nativeSetVideoSource(nativeVideoSource);
    }

    @Override
    public void setMirrorMode(VloudStream.MirrorMode mode) {
        checkNotClosed();
        // Maps the enum to the native code: horizontal gives 1, vertical gives 2, both give 3 and
        // any other mode gives 0.
        nativeSetVideoEncoderMirror(mode == VloudStream.MirrorMode.HORIZON_MIRROR ? 1
                : mode == VloudStream.MirrorMode.VERTICAL_MIRROR ? 2
                : mode == VloudStream.MirrorMode.HORIZON_VERTICAL_MIRROR ? 3 : 0);
    }

    @Override
    public void setRotation(VloudStream.Rotation rotation) {
        checkNotClosed();
        // 90 degrees gives 1, 180 gives 2, 270 gives 3 and any other rotation gives 0.
        nativeSetVideoEncoderRotation(rotation == VloudStream.Rotation.KVideoRotation_90 ? 1
                : rotation == VloudStream.Rotation.KVideoRotation_180 ? 2
                : rotation == VloudStream.Rotation.KVideoRotation_270 ? 3 : 0);
    }

    @Override
    public void setMuteImage(Bitmap image, int refreshRate) {
        // Refresh rate is clamped to [5, 10].
        if (refreshRate < 5) {
            refreshRate = 5;
        } else if (refreshRate > 10) {
            refreshRate = 10;
        }
        // For example, 3 is stored as 5 and 12 as 10. The values are only stored here; they take
        // effect on the next enableVideo(false).
        this.muteImageRefreshRate = refreshRate;
        this.muteImage = image;
    }

    @Override
    public void setMaxBitrate(int bitrate) {
        checkNotClosed();
        nativeStartLocalAudio(bitrate);
    }

    @Override
    public void startStatistics() {
        checkNotClosed();
        // Starts native status polling; results arrive through the observer holder's onStatistics
        // callback.
        nativeStartGetStatus();
    }

    @Override
    public void stopStatistics() {
        checkNotClosed();
        nativeStopGetStatus();
    }


    private native void nativeUnSubscribe();

    private native NativeObserverHold nativeRegisterObserver(VloudStreamObserver observer);

    private native void nativeUnRegisterObserver();

    private native VloudStreamConfig nativeGetConfig();

    private native void nativeSetConfig(VloudStreamConfig config);

    private native void nativeStartLocalAudio(int bitrate);

    private native void nativeStartGetStatus();

    private native void nativeStopGetStatus();

    private native boolean nativeIsAudioEnable();

    private native boolean nativeIsVideoEnable();

    private native boolean nativeHasAudio();

    private native boolean nativeHasVideo();


    private native void nativeCache(long nativeObserverHolder);

    private native void nativeRelease();

    // key is the unique id to identify the sink
    private native long nativeAddVideoSink(VideoSink sink);
    private native long nativeAddAudioSink(AudioSink sink);

    private native void nativeRemoveVideoSink(long id);
    private native void nativeRemoveAudioSink(long id);

    private native void nativeEnableAudio(boolean enable);
    private native void nativeEnableVideo(boolean enable);

    private native void nativeRequestKeyframe();
    private native void nativeSetVolume(double volume);

    private native void nativeSetVideoEncoderMirror(int mode);
    private native void nativeSetVideoEncoderRotation(int rotation);

    private native void nativePublish();
    private native void nativeUnPublish(boolean re_publish);

    private native void nativePreview();
    private native void nativeUnPreview();


    private native void nativeStartBridge(String streamId, int serial, int width);
    private native void nativeStopBridge();

    private native boolean nativeSendSEIMsg(byte[] buf, int length);

    private native int nativeGetRecordVolume();
    private native void nativeSetRecordVolume(int volume);

    private native String nativeGetRoomId();

    private native String nativeGetStreamId();

    /** create video source */
    private static native long nativeCreateVideoSource(boolean is_screencast);

    private native void nativeToggleVideoStream(int pos);

    private native void nativeSetVideoSource(long videoSource);
    private native void nativeUnSetVideoCapture();

    private native void nativeReplaceVideoTrack(long videoSource);
    private native void nativeAddImageLogo(String imageId, byte[] imageData, int imageLength, int rotateDegree, int x, int y, int width, int height, byte alpha);
    private native void nativeAddTextLogo(String textId, String textContent, String textColor, int color, int fontSize, int x, int y, byte alpha);
    private native void nativeRemoveLogo(String videoId);
    private native String nativeGetUserId();
    private native String nativeGetBridgeUrl();
    private native boolean nativeIsLocal();


    /**
     * @return return map
     */
    private native Map nativeRelationalMap();

    /**
     * Its order must match the native indices, because conversion is by position in values().
     */
    public enum ConnectionState {
        Inited,
        Connecting,
        Failed,
        Disconnected,
        Connected,
        Closed;

        @CalledByNative("ConnectionState")
        static ConnectionState fromNativeIndex(int nativeIndex) {
            // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
            return values()[nativeIndex];
        }
    }

    /**
     * The order matters. The native stream must exist before its stream id can be read and the
     * pointer cached. initialize then registers the observer holder and builds the processor chain
     * that setVideoCapturer needs. initialized is set last.
     */
    VloudStreamImp(VloudStreamConfig config) {
        LogUtil.d(TAG, "java VloudStreamImp(): [config] " + this);
        this.nativePointer = nativeCreate(config);
        this.streamId = nativeGetStreamId();
        nativeCache(nativePointer);
        initialize();
        this.initialized = true;
    }

    private void checkNotClosed() {
        // Zero marks a stream without a native counterpart; every guarded call fails fast here
        // instead of passing a zero pointer to native code.
        if (nativePointer == 0L) {
            throw new IllegalStateException("VloudStream has been close.");
        }
    }

    private native static long nativeCreate(VloudStreamConfig config);

    private void initialize() {
        // Registering the holder once lets later setObserver calls stay on the Java side.
        nativeRegisterObserver(observerHolder);
        videoProcessor = new VideoProcessorChain();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void release() {
        // Teardown runs from the processors, to the capturer, its source and its thread, to the
        // native capture, and finally the audio sinks.
        checkNotClosed();
        LogUtil.d(TAG, "release(): [] begin");
        if (logoProcessor != null) {
            logoProcessor.release();
            logoProcessor = null;
        }

        if (frameProcessor != null) {
            frameProcessor.release();
            VloudClient.getGlobalConfig().removeFrameProcessor(frameProcessor);
            frameProcessor = null;
        }

        if (videoProcessor != null) {
            videoProcessor.release();
            videoProcessor = null;
        }

        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Unlike pause, an interrupted stop here aborts release with a RuntimeException
                // after restoring the interrupt flag, so the later steps do not run.
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }

        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }

        nativeUnSetVideoCapture();

        synchronized (audioSinkLock) {
            // Every tracked sink is removed from the shared registry, including those stored with
            // id 0, before the map is cleared.
            for (AudioSink sink : audioSinks.keySet()) {
                LogSettings.getAudioSinkRegistry().removeSink(sink);
            }
            audioSinks.clear();
        }

        LogUtil.d(TAG, "release(): [] end");
    }


    ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////
    //              Private Members
    ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////
    private static final String TAG = "VloudStream";
    // videoSinks 的 native 指针
    private final IdentityHashMap<VideoSink, Long> videoSinks = new IdentityHashMap<>();
    /**
     * Values are native sink ids, or 0 for sinks held in the shared registry.
     */
    private final IdentityHashMap<AudioSink, Long> audioSinks = new IdentityHashMap<>();

    private final Object videoSinkLock = new Object();
    private final Object audioSinkLock = new Object();

    /**
     * One holder per stream; native callbacks reach Java only through it.
     */
    private StreamObserverHolder observerHolder = new StreamObserverHolder();


    /**
     * Set once from nativeCreate in the constructor; checkNotClosed treats 0 as closed.
     */
    private long nativePointer;

    private VideoSource videoSource;
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private VideoCapturer videoCapturer = null;
    private boolean initialized = false;
    private String streamId;


    private VideoProcessorChain videoProcessor;

    private VideoLogoProcessor logoProcessor;
    private FrameProcessor videoObserver;
    private FrameProcessorStage frameProcessor;

    private Bitmap muteImage = null;
    /**
     * The default equals the lower bound that setMuteImage clamps to.
     */
    private int muteImageRefreshRate = 5;
}
