/*
 * Engine callbacks arrive as overrides; each one updates the handler's maps, then forwards to the
 * observer. The observer ignores events until setRtcEngineObserver replaces it. Both the engine's
 * audio and video availability callbacks and the adapter's onRemoteVideoAvailable lead to
 * tellSubscribed, so a subscribe result is sent once, by whichever of them comes last. Both maps
 * are keyed by RTC user id: the ids the engine reports, and the ids Enums.convertToBRTCUid makes
 * from a user id and session type.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.BRTCAdapter;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jaltavia.sdk.BRTCEngine;
import org.jaltavia.sdk.EventCallbacks;
import org.jaltavia.sdk.VoiceVolumeInfo;
import org.jaltavia.sdk.stream.StatsSnapshot;

/**
 * Turns the BRTC engine's events into the adapter's observer calls. It keeps whether the room is
 * joined, what each remote user has on, and the users the adapter subscribed to, whose subscribe
 * result comes once their media is there; statistics also go to the adapter's freeze checks.
 * Leaving the room, or failing to join it, releases the engine.
 */
public class BRTCSdkEventHandler extends EventCallbacks {
    private final Context context;
    private final BRTCAdapter adapter;
    /**
     * An observer with no overrides, so events before setRtcEngineObserver are dropped.
     */
    private BJYRtcEventObserver observer = new BJYRtcEventObserver() {
    };
    private boolean joined;
    private String localUserId;
    /** RTC user id to {audio, video} on. */
    private final Map<String, boolean[]> available = new HashMap<>();
    /** RTC user id of a subscribed user to its user id and session type, until the subscribe result is told. */
    private final Map<String, Pair<String, Integer>> pendingSubscriptions = new HashMap<>();

    public BRTCSdkEventHandler(Context context, BRTCAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * True from an onEnterRoom result above 0 until onExitRoom or a failed join.
     */
    public boolean getJoinRoomState() {
        return joined;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        this.observer = observer;
    }

    /** The adapter subscribed to a user's session; its result comes when the media is there. */
    public void onRemoteVideoAvailable(String uid, int sessionType) {
        // User "100" with session 0 keys as "100"; with session 1 it keys as "1001", the id the
        // engine's availability callbacks use.
        String rtcUid = Enums.convertToBRTCUid(uid, sessionType);
        pendingSubscriptions.put(rtcUid, new Pair<>(uid, sessionType));
        // If audio or video is already on, the result is sent now; otherwise it waits for
        // onUserAudioAvailable or onUserVideoAvailable.
        tellSubscribed(rtcUid);
    }

    /** A failed join ends the session as leaving does: the engine is released. */
    @Override
    public void onEnterRoom(long result) {
        // A result above 0 is the join time in ms; 0 or below is an error code, which is passed on
        // as it is.
        joined = result > 0;
        observer.onJoinRoomResult((int) result);
        if (!joined) {
            BRTCEngine.getInstance(context).destroy();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // State is cleared before the observer is told, and the engine is released after that.
        joined = false;
        available.clear();
        pendingSubscriptions.clear();
        observer.onLeaveRoomResult(reason);
        BRTCEngine.getInstance(context).destroy();
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        observer.onError(errCode, errMsg);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        observer.onRemoteUserJoined(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // Forgetting the user's media means a rejoin starts with audio and video both off; the
        // user's freeze checks stop as well.
        available.remove(userId);
        adapter.EnableCheckFreezed(false, userId);
        observer.onRemoteUserLeft(userId);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        // Slot 0 holds audio and slot 1 video; media() creates the entry with both off.
        media(userId)[0] = available;
        mediaChanged(userId);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        media(userId)[1] = available;
        mediaChanged(userId);
    }

    /** Freeze checks of a remote user start with the user's first frame shown. */
    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        // A null or empty user id is taken as the local user.
        String uid = userId == null || userId.isEmpty() ? localUserId : userId;
        // Only remote users get freeze checks; the local stream's checks are fed from
        // onStatistics.
        if (!uid.equals(localUserId)) {
            adapter.EnableCheckFreezed(true, uid);
        }
        observer.onFirstVideoFrame(uid, width, height);
    }

    @Override
    public void onStatistics(StatsSnapshot statistics) {
        for (StatsSnapshot.LocalStats local : statistics.localStats) {
            // Only local entries of stream type 0 are reported. The loss and rtt figures belong to
            // the whole snapshot and are copied into each report.
            if (local.streamType != 0) {
                continue;
            }
            BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
            stats.width = local.width;
            stats.height = local.height;
            stats.frameRate = local.frameRate;
            stats.videoBitrate = local.videoBitrate;
            stats.audioBitrate = local.audioBitrate;
            stats.upLoss = statistics.upLoss;
            stats.downLoss = statistics.downLoss;
            stats.rtt = statistics.rtt;
            // The adapter's freeze checks receive the report before the observer does.
            adapter.pushLocalStreamStats(stats);
            observer.onLocalStreamStats(stats);
        }
        for (StatsSnapshot.RemoteStats remote : statistics.remoteStats) {
            BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
            stats.uid = remote.userId;
            stats.width = remote.width;
            stats.height = remote.height;
            stats.frameRate = remote.frameRate;
            stats.videoBitrate = remote.videoBitrate;
            stats.audioBitrate = remote.audioBitrate;
            stats.loss = remote.loss;
            // A user seen only in statistics gets an entry with both media off. The adapter takes
            // video (slot 1) before audio (slot 0).
            boolean[] media = media(remote.userId);
            adapter.pushRemoteStreamStats(remote.userId, stats, media[1], media[0]);
            observer.onRemoteStreamStats(stats);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<VoiceVolumeInfo> userVolumes, int totalVolume) {
        // If a user id appears twice, the later volume replaces the earlier one.
        Map<String, Integer> volumes = new HashMap<>();
        for (VoiceVolumeInfo info : userVolumes) {
            volumes.put(info.userId, info.volume);
        }
        observer.onVolumeIndication(volumes);
    }

    @Override
    public void onScreenCaptureStarted() {
        observer.onScreenCaptureStarted();
    }

    @Override
    public void onScreenCapturePaused() {
        observer.onScreenCapturePaused();
    }

    @Override
    public void onScreenCaptureResumed() {
        observer.onScreenCaptureResumed();
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        observer.onScreenCaptureStopped(reason);
    }

    /**
     * Creates the entry on first use, so callers never get null.
     */
    private boolean[] media(String userId) {
        boolean[] media = available.get(userId);
        if (media == null) {
            media = new boolean[2];
            available.put(userId, media);
        }
        return media;
    }

    private void mediaChanged(String userId) {
        boolean[] media = media(userId);
        // The observer hears every change, even one that repeats the current value, and a pending
        // subscription is then checked.
        observer.onRemoteStreamAvailable(userId, media[0], media[1]);
        tellSubscribed(userId);
    }

    private void tellSubscribed(String rtcUid) {
        boolean[] media = available.get(rtcUid);
        Pair<String, Integer> subscription = pendingSubscriptions.get(rtcUid);
        // For example, a user subscribed with both media off stays pending. When audio turns on,
        // the result is sent and the entry is removed, so later changes do not send it again.
        if (subscription != null && media != null && (media[0] || media[1])) {
            pendingSubscriptions.remove(rtcUid);
            observer.onSubscribeResult(subscription.second, subscription.first);
        }
    }
}
