package com.baijiayun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

/**
 * Stand-in for the WebRTC fork's screen capturer over a granted MediaProjection: blank frames of
 * the capture size; enableScreenStream(false) holds them back until it is enabled again. The
 * projection the grant carries, if any, tells the callback when the system stops it.
 */
public class ScreenCapturerAndroid extends BlankFrameCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        super.initialize(surfaceTextureHelper, context, capturerObserver);
        MediaProjection projection = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
        if (projection != null) {
            projection.registerCallback(mediaProjectionCallback, surfaceTextureHelper.getHandler());
        }
    }

    public void enableScreenStream(boolean enable) {
        setPaused(!enable);
    }
}
