package com.baijiayun;

import android.content.Context;

/**
 * Stand-in for the WebRTC fork's ContextUtils: the application context the native side uses.
 */
public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
