/*
 * Backs stream calls with the NativeStream registered under the real stream's nativePointer, after
 * checking the library is loaded; creation registers a new NativeStream or NativeVideoSource and
 * returns its pointer. The cache, the mirror mode, the republish flag and the screencast flag are
 * ignored, and unsetting capture only checks loading.
 */
package org.jaltavia.stub;

import com.baijiayun.VideoSink;

import org.jaltavia.webrtc.sdk.NativeObserverHold;
import org.jaltavia.webrtc.sdk.VloudStreamImp;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native stream's calls, run by its NativeStream; video sources are NativeVideoSource.
 */
@Implements(value = VloudStreamImp.class, isInAndroidSdk = false)
public class ShadowVloudStreamImp {
    @RealObject
    private VloudStreamImp realStream;

    private NativeStream stream() {
        NativeMedia.requireLoaded();
        return NativeMedia.get(ReflectionHelpers.getField(realStream, "nativePointer"));
    }

    @Implementation
    protected static long nativeCreate(VloudStreamConfig config) {
        NativeMedia.requireLoaded();
        return new NativeStream(config).pointer;
    }

    @Implementation
    protected static long nativeCreateVideoSource(boolean isScreencast) {
        NativeMedia.requireLoaded();
        return new NativeVideoSource().pointer;
    }

    @Implementation
    protected String nativeGetStreamId() {
        return stream().streamId();
    }

    @Implementation
    protected String nativeGetUserId() {
        return stream().userId();
    }

    @Implementation
    protected void nativeCache(long nativeObserverHolder) {
        stream();
    }

    @Implementation
    protected NativeObserverHold nativeRegisterObserver(VloudStreamObserver observer) {
        NativeStream stream = stream();
        stream.javaStream = realStream;
        stream.observer = observer;
        return new NativeObserverHold(new Long[] {stream.pointer});
    }

    @Implementation
    protected VloudStreamConfig nativeGetConfig() {
        return stream().config();
    }

    @Implementation
    protected long nativeAddVideoSink(VideoSink sink) {
        return stream().addSink(sink);
    }

    @Implementation
    protected void nativeRemoveVideoSink(long id) {
        stream().removeSink(id);
    }

    @Implementation
    protected void nativeEnableAudio(boolean enable) {
        stream().enableAudio(enable);
    }

    @Implementation
    protected void nativeEnableVideo(boolean enable) {
        stream().enableVideo(enable);
    }

    @Implementation
    protected void nativePreview() {
        stream().setPreviewing(true);
    }

    @Implementation
    protected void nativeUnPreview() {
        stream().setPreviewing(false);
    }

    @Implementation
    protected void nativePublish() {
        stream().publish();
    }

    @Implementation
    protected void nativeUnPublish(boolean rePublish) {
        stream().unpublish();
    }

    @Implementation
    protected void nativeToggleVideoStream(int pos) {
        stream().selectLayer(pos);
    }

    @Implementation
    protected void nativeSetVideoEncoderMirror(int mode) {
        stream();
    }

    @Implementation
    protected void nativeSetVideoEncoderRotation(int rotation) {
        stream().setEncoderRotation(rotation);
    }

    @Implementation
    protected void nativeStartLocalAudio(int bitrate) {
        stream().startAudio(bitrate);
    }

    @Implementation
    protected void nativeStartGetStatus() {
        stream().setStatsOn(true);
    }

    @Implementation
    protected void nativeStopGetStatus() {
        stream().setStatsOn(false);
    }

    @Implementation
    protected void nativeUnSubscribe() {
        stream().unsubscribe();
    }

    @Implementation
    protected void nativeSetVideoSource(long videoSource) {
        NativeVideoSource source = NativeMedia.get(videoSource);
        source.stream = stream();
    }

    @Implementation
    protected void nativeUnSetVideoCapture() {
        NativeMedia.requireLoaded();
    }
}
