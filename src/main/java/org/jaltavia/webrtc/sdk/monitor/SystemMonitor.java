/*
 * Divides the CPU ms used by the wall ms elapsed times the core count; the previous readings live
 * in statics set at class load.
 */
package org.jaltavia.webrtc.sdk.monitor;

import android.os.Process;
import android.os.SystemClock;

/**
 * The app's CPU use in percent since the previous call.
 */
public class SystemMonitor {
    private static long lastCpuMs = Process.getElapsedCpuTime();
    private static long lastWallMs = SystemClock.elapsedRealtime();

    public static synchronized int getCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        // For example, 400 ms of CPU over 1000 ms on 4 cores gives 10; if no wall time has passed,
        // the result is 0.
        int usage = wall > lastWallMs
                ? (int) ((cpu - lastCpuMs) * 100 / ((wall - lastWallMs) * Runtime.getRuntime().availableProcessors())) : 0;
        lastCpuMs = cpu;
        lastWallMs = wall;
        return usage;
    }
}
