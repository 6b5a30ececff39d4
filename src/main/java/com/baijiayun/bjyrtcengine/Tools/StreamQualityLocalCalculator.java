package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

/**
 * The local stream's checks: a low frame rate or a high send loss is an upload freeze, a high
 * receive loss a download freeze.
 */
public class StreamQualityLocalCalculator extends StreamQualityCalculatorBase {
    @Override
    public void addLocalStats(BJYRtcEventObserver.LocalStreamStats stats, BJYRtcCommon.BJYEngineType engineType, boolean isScreenShare) {
        if (!checking) {
            return;
        }
        boolean slow = checkVideo && !isScreenShare && stats.frameRate < minFrameRate;
        if (frozen(0, slow || lossTooHigh(stats.upLoss, checkVideo, checkAudio))) {
            for (StreamQualityEvent event : events) {
                event.onUploadFreeze();
            }
        }
        if (frozen(1, lossTooHigh(stats.downLoss, checkVideo, checkAudio))) {
            for (StreamQualityEvent event : events) {
                event.onDownLoadFreeze();
            }
        }
    }
}
