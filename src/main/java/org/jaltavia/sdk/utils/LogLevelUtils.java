package org.jaltavia.sdk.utils;

import android.util.Log;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.LogLevel;

/**
 * Converts between the engines' log levels, their numbers, native severities and LogUtil's
 * (android.util.Log) priorities.
 */
public class LogLevelUtils {
    public static LogLevel fromValue(int value) {
        LogLevel[] levels = LogLevel.values();
        return levels[Math.max(0, Math.min(value, levels.length - 1))];
    }

    /** Verbose gives Log.VERBOSE, Debug Log.DEBUG and so on; None gives Log.ASSERT, above every log. */
    public static int toLogUtilLevel(LogLevel level) {
        return Log.VERBOSE + level.ordinal();
    }

    /** Debug and Info both let info messages through, the lowest native severity above verbose. */
    public static boolean shouldLog(LogLevel level, Logging.Severity severity) {
        int lowest = level.ordinal() <= LogLevel.BRTCLogLevelDebug.ordinal() ? level.ordinal() : level.ordinal() - 1;
        return severity.ordinal() >= lowest;
    }

    public static void setLogLevel(int value) {
        LogUtil.setCurrentLevel(toLogUtilLevel(fromValue(value)));
    }
}
