package org.jaltavia.sdk.adapter.vloudcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

/**
 * Joins the helper activity to its BRTCScreenCapture. On the created broadcast it gives the
 * activity its owner and starts the system permission request with code REQUEST_MEDIA_PROJECTION.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    BRTCScreenCapture capture;

    public ScreenBroadcastReceiver(BRTCScreenCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("BRTCScreenCapture.OnAssistantActivityCreated")) {
            BRTCScreenCapture.BRTCScreenCaptureActivity assistantActivity = BRTCScreenCapture.pendingActivity;
            if (assistantActivity != null) {
                assistantActivity.mScreenCapture = this.capture;
                // The manager is fetched here as well, in case requestPermission had not set it.
                if (this.capture.projectionManager == null) {
                    this.capture.projectionManager = (MediaProjectionManager) assistantActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }
                assistantActivity.startActivityForResult(assistantActivity.mScreenCapture.projectionManager.createScreenCaptureIntent(), BRTCScreenCapture.REQUEST_MEDIA_PROJECTION);
            }
        }
    }
}
