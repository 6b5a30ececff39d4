package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.Map;

/**
 * What an RTC adapter reports to the live core, on the main thread; an observer overrides what it
 * needs. Remote users are named by their RTC user id; a session type tells a user's camera from
 * the user's other media.
 */
public abstract class BJYRtcEventObserver {
    /** The local user's media, as sent. */
    public static class LocalStreamStats {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int upLoss;
        public int downLoss;
        public int rtt;
    }

    /** A remote user's media, as received. */
    public static class RemoteStreamStats {
        public String uid;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int loss;
    }

    /** A result above 0 (the join's time in ms) when joined, else the error code. */
    public void onJoinRoomResult(int result) {}

    public void onLeaveRoomResult(int reason) {}

    public void onError(int code, String message) {}

    public void onRemoteUserJoined(String uid) {}

    public void onRemoteUserLeft(String uid) {}

    /** A remote user's audio and video, as its publisher has them on or off. */
    public void onRemoteStreamAvailable(String uid, boolean audio, boolean video) {}

    /** A subscribed user's media is there to play. */
    public void onSubscribeResult(int sessionType, String uid) {}

    public void onUnsubscribeResult(int sessionType, String uid) {}

    public void onPublishResult(int sessionType, String uid) {}

    public void onUnpublishResult(int sessionType, String uid) {}

    /** The first video frame of a user shown, the local user's too. */
    public void onFirstVideoFrame(String uid, int width, int height) {}

    public void onLocalStreamStats(LocalStreamStats stats) {}

    public void onRemoteStreamStats(RemoteStreamStats stats) {}

    /** The volume, 0 to 100, of each user sending audio. */
    public void onVolumeIndication(Map<String, Integer> volumes) {}

    /** The local stream froze while sending (upload) or the connection's receiving did (download). */
    public void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String source, boolean upload) {}

    /** A remote user's stream loses too much by the statistics. */
    public void onRtcLagV1(String uid) {}

    /** A remote user's video frames come too slowly. */
    public void onRtcLag(String uid) {}

    public void onScreenCaptureStarted() {}

    public void onScreenCapturePaused() {}

    public void onScreenCaptureResumed() {}

    public void onScreenCaptureStopped(int reason) {}
}
