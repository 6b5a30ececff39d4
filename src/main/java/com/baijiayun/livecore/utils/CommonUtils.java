/*
 * Asks ActivityManager for the running processes. It reports true when one of them is named
 * exactly after the package and has foreground importance. A null list reads as not in the
 * foreground.
 */
package com.baijiayun.livecore.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtils {
    /**
     * True while one of this app's processes runs in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The name must equal the package name exactly, so a process named with a ":suffix"
            // does not count.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
