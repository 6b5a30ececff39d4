package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

/**
 * A remote user's checks: a high loss of what is received is a reported freeze, a low frame rate
 * of received video a frame freeze.
 */
public class StreamQualityRemoteCalculator extends StreamQualityCalculatorBase {
    private final String uid;

    public StreamQualityRemoteCalculator(String uid) {
        this.uid = uid;
    }

    @Override
    public void addRemoteStats(BJYRtcEventObserver.RemoteStreamStats stats, boolean subAudio, boolean subVideo,
                               BJYRtcCommon.BJYEngineType engineType, boolean isScreenShare, boolean isSmallStream) {
        if (!checking) {
            return;
        }
        if (frozen(0, lossTooHigh(stats.loss, checkVideo && subVideo, checkAudio && subAudio))) {
            for (StreamQualityEvent event : events) {
                event.onRemoteReportFreeze(uid);
            }
        }
        if (frozen(1, checkVideo && subVideo && !isScreenShare && stats.frameRate < minFrameRate)) {
            for (StreamQualityEvent event : events) {
                event.onRemoteFrameFreeze(uid);
            }
        }
    }
}
