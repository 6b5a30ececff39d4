package org.jaltavia.sdk;

/**
 * Log levels, from the most verbose to none; the ordinal is the level's number in the native_log
 * settings.
 */
public enum LogLevel {
    BRTCLogLevelVerbose,
    BRTCLogLevelDebug,
    BRTCLogLevelInfo,
    BRTCLogLevelWarn,
    BRTCLogLevelError,
    BRTCLogLevelNone
}
