/*
 * Filters each line by level, prints the lines that pass to logcat, and appends them to the day's
 * file while a directory is set. currentLevel and logDir are volatile, so changes made on one
 * thread are seen by logging on any thread. File writes go through one synchronized method.
 * cleanLogFile prunes that directory by the files' modification times.
 */
package com.baijiayun.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The RTC layers' log: android.util.Log from the current level (a Log priority) up and, while a
 * log directory is set, the same lines in one file a day there.
 */
public class LogUtil {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. The L suffix keeps the
     * product a long.
     */
    private static final long KEEP_MS = 7L * 24 * 3600 * 1000;
    private static volatile int currentLevel = Log.DEBUG;
    private static volatile File logDir;
    // Used only inside the synchronized write.
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /**
     * Null stops writing log files.
     */
    public static void setLogDir(String dir) {
        logDir = dir != null ? new File(dir) : null;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Deletes the log files of the log directory older than a week.
     */
    public static void cleanLogFile() {
        File dir = logDir;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                // Age is measured by last modification, so the current day's file, touched on
                // every write, is kept. Any file in the directory counts, not only the brtc- logs.
                if (System.currentTimeMillis() - file.lastModified() > KEEP_MS) {
                    file.delete();
                }
            }
        }
    }

    private static void log(int priority, String tag, String msg) {
        // Log priorities rise from VERBOSE (2) to ERROR (6). With the level set to WARN (5), for
        // example, v, d and i are dropped.
        if (priority < currentLevel) {
            return;
        }
        Log.println(priority, tag, msg);
        // The volatile field is read once, so the null check and the write use the same directory
        // even if setLogDir runs in between.
        File dir = logDir;
        if (dir != null) {
            write(dir, priority, tag, msg);
        }
    }

    /**
     * Synchronizing serializes the shared SimpleDateFormat instances, which are not thread-safe,
     * and keeps lines from different threads from interleaving in the file.
     */
    private static synchronized void write(File dir, int priority, String tag, String msg) {
        Date now = new Date();
        // Running mkdirs on each write recreates a deleted directory. Its result is ignored, and a
        // failure surfaces as the IOException below.
        dir.mkdirs();
        // The file name carries the local date as yyyyMMdd, so writes after midnight go to a new
        // file.
        File file = new File(dir, "brtc-" + DAY.format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            // The letter is indexed by priority minus VERBOSE: 2→V, 3→D, 4→I, 5→W, 6→E, 7→A.
            writer.write(TIME.format(now) + " " + "VDIWEA".charAt(priority - Log.VERBOSE)
                    + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write is reported only to logcat and never thrown, so logging cannot fail
            // the caller.
            Log.w("LogUtil", "Cannot write log file " + file, e);
        }
    }
}
