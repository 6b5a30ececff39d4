package com.baijiayun.livecore.utils;

import android.util.Log;

/**
 * The live core's log, on Android's log. enable switches the network clients' own logging.
 */
public class LPLogger {
    private static final String TAG = "LiveCore";
    public static boolean enable = false;

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
