package com.baijiayun;

import java.io.File;

/**
 * Stand-in for the WebRTC fork's native file log sink: it makes the log directory; the native
 * stand-in writes no log files.
 */
public class CallSessionFileRotatingLogSink {
    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity) {
        new File(dirPath).mkdirs();
    }

    public void dispose() {
    }
}
