/*
 * Replaces the client's native statics in Robolectric: creation registers a NativeClient and wraps
 * its pointer, destroy looks the client up from its nativeClient field, and the global init,
 * field-trial, close and logging calls go to NativeMedia.
 */
package org.jaltavia.stub;

import com.baijiayun.JNILogging;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;

import org.jaltavia.webrtc.sdk.NativeObserverHold;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * The native client layer's statics: creating and destroying clients and the globals.
 */
@Implements(value = VloudClient.class, isInAndroidSdk = false)
public class ShadowVloudClient {
    @Implementation
    protected static NativeObserverHold nativeCreate(String config, VloudClientObserver observer) {
        NativeMedia.requireLoaded();
        NativeClient client = new NativeClient(observer);
        return new NativeObserverHold(new Long[] {client.pointer});
    }

    @Implementation
    protected static void nativeDestroy(VloudClient client) {
        NativeClient nativeClient = NativeMedia.get(ReflectionHelpers.getField(client, "nativeClient"));
        if (nativeClient != null) {
            nativeClient.destroy();
        }
    }

    @Implementation
    protected static void nativeInitializeAndroidGlobals() {
        NativeMedia.requireLoaded();
    }

    @Implementation
    protected static void nativeInitializeFieldTrials(String fieldTrials) {
        NativeMedia.requireLoaded();
        NativeMedia.fieldTrials = fieldTrials;
    }

    @Implementation
    protected static void nativeInit(long nativeAudioDeviceModule, long nativeAudioEncoderFactory, long nativeAudioDecoderFactory,
                                     VideoEncoderFactory videoEncoderFactory, VideoDecoderFactory videoDecoderFactory,
                                     long nativeFecControllerFactory, long nativeNetworkControllerFactory,
                                     long nativeNetworkStatePredictorFactory, long nativeMediaTransportFactory, long audioFrameProcessor) {
        NativeMedia.requireLoaded();
        NativeMedia.init();
    }

    @Implementation
    protected static void nativeClose() {
        NativeMedia.close();
    }

    @Implementation
    protected static void nativeInjectLoggable(JNILogging jniLogging, int severity) {
        NativeMedia.injectLoggable(jniLogging, severity);
    }

    @Implementation
    protected static void nativeDeleteLoggable() {
        NativeMedia.deleteLoggable();
    }
}
