package org.jaltavia.stub;

import org.jaltavia.webrtc.sdk.VloudDataChannel;
import org.jaltavia.webrtc.sdk.VloudDataChannelImp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * Makes and releases native report channels: one to the report server's group, whose messages it
 * sends while connected.
 */
@Implements(value = VloudDataChannel.class, isInAndroidSdk = false)
public class ShadowVloudDataChannel {
    /** A native report channel. */
    static final class Channel {
        final String groupId;
        volatile boolean connected;

        Channel(String groupId) {
            this.groupId = groupId;
        }
    }

    @Implementation
    protected static VloudDataChannel nativeCreate(String url, String groupId) {
        NativeMedia.requireLoaded();
        long pointer = NativeMedia.register(new Channel(groupId));
        return ReflectionHelpers.callConstructor(VloudDataChannelImp.class, ReflectionHelpers.ClassParameter.from(long.class, pointer));
    }

    @Implementation
    protected static void nativeRelease(VloudDataChannel channel) {
        NativeMedia.unregister(ReflectionHelpers.getField(channel, "nativeVloudDataChannel"));
    }
}
