package com.baijiayun;

import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Stand-in for the WebRTC fork's screen capturer over a granted MediaProjection: blank frames of
 * the capture size; enableScreenStream(false) holds them back until it is enabled again.
 */
public class ScreenCapturerAndroid extends BlankFrameCapturer {
    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
    }

    public void enableScreenStream(boolean enable) {
        setPaused(!enable);
    }
}
