package com.baijiayun.livecore.alilog;

import android.util.Log;

/**
 * The live core's connection log. It is kept locally, on Android's log; no log service is called.
 */
public class AliYunLogHelper {
    private static final String TAG = "LiveRoomLog";
    private static final AliYunLogHelper instance = new AliYunLogHelper();

    public static AliYunLogHelper getInstance() {
        return instance;
    }

    public void addDebugLog(String message) {
        Log.d(TAG, message);
    }

    public void addVerboseLog(String message) {
        Log.v(TAG, message);
    }

    public void addErrorLog(String message) {
        Log.e(TAG, message);
    }
}
