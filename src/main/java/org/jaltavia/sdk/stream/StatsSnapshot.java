/*
 * Plain data with no logic; RoomEventHandler hands the object on to the app's onStatistics
 * unchanged, and streamType tells the entries in each list apart.
 */
package org.jaltavia.sdk.stream;

import java.util.List;

/**
 * One statistics report: CPU, round trip, loss in percent, bytes, and one entry per local and per
 * remote stream.
 */
public class StatsSnapshot {
    public int appCpu;
    public int cpuUsage;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    /**
     * Neither list has an initializer here, so both are null until something fills them.
     */
    public List<LocalStats> localStats;
    public List<RemoteStats> remoteStats;

    public static class LocalStats {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;
    }

    public static class RemoteStats {
        /**
         * The remote user's id, in the engines' string form.
         */
        public String userId;
        public int loss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int delay;
        public int streamType;
    }
}
