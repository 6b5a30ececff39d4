package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's JNILogging: hands native log messages to a Loggable.
 */
public class JNILogging {
    private final Loggable loggable;

    public JNILogging(Loggable loggable) {
        this.loggable = loggable;
    }

    @CalledByNative
    public void logToInjectable(String message, Integer severity, String tag) {
        loggable.onLogMessage(message, Logging.Severity.values()[severity], tag);
    }
}
