package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's Loggable: receives log messages instead of logcat.
 */
public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
