package org.jaltavia.stub;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * The WebRTC fork's native track source: a captured frame goes to the local stream of its source.
 */
@Implements(value = VideoSource.class, isInAndroidSdk = false)
public class ShadowVideoSource {
    @Implementation
    protected static void nativeOnFrameCaptured(long nativeSource, VideoFrame frame) {
        NativeVideoSource source = NativeMedia.get(nativeSource);
        NativeStream stream = source != null ? source.stream : null;
        if (stream != null) {
            stream.onLocalFrame(frame);
        }
    }
}
