package org.jaltavia.stub;

import org.jaltavia.webrtc.sdk.VloudDataChannelImp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native report channel's calls; a released channel does nothing.
 */
@Implements(value = VloudDataChannelImp.class, isInAndroidSdk = false)
public class ShadowVloudDataChannelImp {
    @RealObject
    private VloudDataChannelImp realChannel;

    private ShadowVloudDataChannel.Channel channel() {
        ShadowVloudDataChannel.Channel channel = NativeMedia.get(ReflectionHelpers.getField(realChannel, "nativeVloudDataChannel"));
        return channel != null ? channel : new ShadowVloudDataChannel.Channel("");
    }

    @Implementation
    protected void nativeConnect() {
        channel().connected = true;
    }

    @Implementation
    protected void nativeSend(String message) {
        ShadowVloudDataChannel.Channel channel = channel();
        if (channel.connected) {
            MediaRoom.report(channel.groupId, message);
        }
    }

    @Implementation
    protected void nativeClose() {
        channel().connected = false;
    }
}
