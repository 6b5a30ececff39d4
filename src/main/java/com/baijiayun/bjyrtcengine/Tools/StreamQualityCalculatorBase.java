package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks a stream's statistics against freeze thresholds: a frame rate below the minimum or a loss
 * at or above the maximum, `window` reports in a row, is a freeze, told to the events and counted
 * afresh. Checks run only while toggled on, for the media startCheck names.
 */
public abstract class StreamQualityCalculatorBase {
    public interface StreamQualityEvent {
        void onUploadFreeze();

        void onDownLoadFreeze();

        void onRemoteReportFreeze(String uid);

        void onRemoteFrameFreeze(String uid);
    }

    protected final List<StreamQualityEvent> events = new CopyOnWriteArrayList<>();
    protected int minFrameRate;
    protected int maxVideoLoss;
    protected int maxAudioLoss;
    protected int window;
    protected volatile boolean checking;
    protected boolean checkVideo;
    protected boolean checkAudio;
    private final int[] badRuns = new int[2];

    public void addStreamQualityEvent(StreamQualityEvent event) {
        events.add(event);
    }

    public void setConfigurations(int minFrameRate, int maxVideoLoss, int maxAudioLoss, int window) {
        this.minFrameRate = minFrameRate;
        this.maxVideoLoss = maxVideoLoss;
        this.maxAudioLoss = maxAudioLoss;
        this.window = Math.max(1, window);
    }

    public void toggleCheck(boolean check) {
        checking = check;
    }

    public synchronized void reset() {
        badRuns[0] = 0;
        badRuns[1] = 0;
    }

    public synchronized void startCheck(boolean checkVideo, boolean checkAudio) {
        this.checkVideo = checkVideo;
        this.checkAudio = checkAudio;
        reset();
    }

    /** A local stream's report; isScreenShare skips the frame rate, which a still screen lowers. */
    public void addLocalStats(BJYRtcEventObserver.LocalStreamStats stats, BJYRtcCommon.BJYEngineType engineType, boolean isScreenShare) {
    }

    /** A remote stream's report, with what of it is received. */
    public void addRemoteStats(BJYRtcEventObserver.RemoteStreamStats stats, boolean subAudio, boolean subVideo,
                               BJYRtcCommon.BJYEngineType engineType, boolean isScreenShare, boolean isSmallStream) {
    }

    /** Whether a loss is too high for the media checked. */
    protected boolean lossTooHigh(int loss, boolean video, boolean audio) {
        return (video && loss >= maxVideoLoss) || (audio && loss >= maxAudioLoss);
    }

    /** Counts a report in run 0 or 1; true when the run reaches the window, which starts it afresh. */
    protected synchronized boolean frozen(int run, boolean bad) {
        badRuns[run] = bad ? badRuns[run] + 1 : 0;
        if (badRuns[run] >= window) {
            badRuns[run] = 0;
            return true;
        }
        return false;
    }
}
