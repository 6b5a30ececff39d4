package org.jaltavia.webrtc.sdk;

import android.content.Context;

import org.jaltavia.sdk.adapter.AdapterContext;

/**
 * A native channel to the RTC service's report server (the app's api_url), for one report group.
 * Messages sent before connect or after close are dropped by the native side.
 */
public abstract class VloudDataChannel {
    public static VloudDataChannel create(AdapterContext adapterContext, String groupId, Context context) {
        return nativeCreate(adapterContext.apiUrl, groupId);
    }

    public static void release(VloudDataChannel channel) {
        nativeRelease(channel);
    }

    public abstract void connect();

    public abstract void send(String message);

    public abstract void close();

    private static native VloudDataChannel nativeCreate(String url, String groupId);

    private static native void nativeRelease(VloudDataChannel channel);
}
