/*
 * Finds the current process's name by matching this pid against the running app processes, and
 * falls back to the platform's own answer.
 */
package com.nj.baijiayun.basic.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    /**
     * The name of the process this code runs in, e.g. "com.nj.baijiayun" or "com.nj.baijiayun:push".
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Only the entry whose pid equals this process's pid is used.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Reached when the manager or its list is missing or no entry matched.
        // Application.getProcessName needs API 28 or later.
        return Application.getProcessName();
    }
}
