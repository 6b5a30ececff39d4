/*
 * Routes client calls, once the library is loaded, to the NativeClient under the real client's
 * nativeClient field; with none, calls do nothing, and comments and devices are ignored.
 */
package org.jaltavia.stub;

import org.jaltavia.webrtc.sdk.VloudClientImp;
import org.jaltavia.webrtc.sdk.VloudDevice;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native client's calls, run by its NativeClient; a destroyed client's do nothing.
 */
@Implements(value = VloudClientImp.class, isInAndroidSdk = false)
public class ShadowVloudClientImp {
    @RealObject
    private VloudClientImp realClient;

    private NativeClient client() {
        NativeMedia.requireLoaded();
        return NativeMedia.get(ReflectionHelpers.getField(realClient, "nativeClient"));
    }

    private static NativeStream stream(long nativeHandle) {
        return NativeMedia.get(nativeHandle);
    }

    @Implementation
    protected void nativeJoinRoom(JoinConfig joinRoomInfo, int timeout, String joinToken) {
        NativeClient client = client();
        if (client != null) {
            client.join(joinRoomInfo, joinToken);
        }
    }

    @Implementation
    protected void nativeLeaveRoom() {
        NativeClient client = client();
        if (client != null) {
            client.leave();
        }
    }

    @Implementation
    protected void nativeAddStream(long nativeHandle) {
        NativeClient client = client();
        if (client != null) {
            client.addStream(stream(nativeHandle));
        }
    }

    @Implementation
    protected void nativeRemoveStream(long nativeHandle) {
        NativeClient client = client();
        if (client != null) {
            client.removeStream(stream(nativeHandle));
        }
    }

    @Implementation
    protected void nativeSetComments(String commentsInfo) {
        client();
    }

    @Implementation
    protected void nativeAddDevice(VloudDevice desiredDevice) {
        client();
    }

    @Implementation
    protected void nativeStatisticsStatus(boolean enable, int interval, int maxReportNum, int defaultInterval) {
        NativeClient client = client();
        if (client != null) {
            client.setStatistics(enable, interval > 0 ? interval : defaultInterval);
        }
    }
}
