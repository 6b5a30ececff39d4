/*
 * Logs statically to Android Log under one shared tag. log and debug write at debug level only
 * while the debug flag is on, which it is by default, and error always writes.
 */
package com.nj.baijiayun.logger.core;

import android.util.Log;

public class Logger {
    private static String tag = "Logger";
    private static boolean debug = true;

    public static void init(String appTag) {
        tag = appTag;
    }

    /**
     * Whether log() writes; error() always does.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void debug(String message) {
        log(message);
    }

    public static void error(String message) {
        Log.e(tag, message);
    }
}
