package org.jaltavia.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The system's CPU use and the device's memory in use.
 */
public class DeviceInfo {
    private static long lastTotal;
    private static long lastIdle;

    /**
     * Percent of CPU time busy since the previous call, from /proc/stat; 0 where it can't be read.
     */
    public static synchronized int getSystemCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]);
            long busy = (total - lastTotal) - (idle - lastIdle);
            int usage = total > lastTotal ? (int) (busy * 100 / (total - lastTotal)) : 0;
            lastTotal = total;
            lastIdle = idle;
            return usage;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Bytes of memory in use on the device.
     */
    public static long getMemoryUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem - info.availMem;
    }
}
