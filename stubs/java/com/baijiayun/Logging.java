package com.baijiayun;

import android.util.Log;

/**
 * Stand-in for the WebRTC fork's Logging: messages go to an injected Loggable when one is set, else
 * to logcat from the debug-output severity up.
 */
public class Logging {
    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static final int[] PRIORITIES = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
    private static Severity debugSeverity = Severity.LS_NONE;
    private static Loggable loggable;
    private static Severity loggableSeverity;

    public static void enableLogToDebugOutput(Severity severity) {
        debugSeverity = severity;
    }

    /**
     * This and enableLogThreads do nothing in this stub, whereas WebRTC's turn on time stamps and
     * thread information in native log lines.
     */
    public static void enableLogTimeStamps() {
    }

    public static void enableLogThreads() {
    }

    public static synchronized void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    public static synchronized void deleteInjectedLoggable() {
        loggable = null;
    }

    public static void log(Severity severity, String tag, String message) {
        Loggable target;
        synchronized (Logging.class) {
            target = loggable != null && severity.ordinal() >= loggableSeverity.ordinal() ? loggable : null;
        }
        if (target != null) {
            target.onLogMessage(message, severity, tag);
        } else if (severity.ordinal() >= debugSeverity.ordinal()) {
            Log.println(PRIORITIES[severity.ordinal()], tag, message);
        }
    }
}
