package com.baijiayun.livecore.wrapper;

import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDownPacketLossRateModel;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the others' media: keeps whether their audio is muted and the download link type, and
 * tells the room of each change (message media_player, kept per user); the room's RTC adapter
 * (LiveRoom.getRtcAdapter) plays. Call it on the main thread.
 */
public class LPPlayer extends LPLinkWrapper {
    private final LiveRoom liveRoom;
    private boolean remoteAudioMuted;
    private final BehaviorSubject<LPDownPacketLossRateModel> downPacketLossRate = BehaviorSubject.create();
    /** The canvas of each user played, by user id. */
    private final Map<String, BJYRtcEngine.BJYVideoCanvas> canvases = new HashMap<>();

    public LPPlayer(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    protected void report() {
        JsonObject state = new JsonObject();
        state.addProperty("user_id", liveRoom.getCurrentUser().getUserId());
        state.addProperty("remote_audio_muted", remoteAudioMuted);
        state.addProperty("link_type", getLinkType().name());
        liveRoom.send("media_player", state, "player:" + liveRoom.getCurrentUser().getUserId(), null, false);
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
        liveRoom.getRtcAdapter().muteAllRemoteAudio(mute);
        report();
    }

    /**
     * Plays a user's audio and video (the user's camera), the video in a view added to the
     * container, once the user's media is there.
     */
    public void play(String userId, ViewGroup container) {
        BJYRtcEngine.BJYVideoCanvas canvas = liveRoom.getRtcAdapter().createVideoCanvas(false);
        container.addView(canvas.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        canvases.put(userId, canvas);
        liveRoom.getRtcAdapter().subscribe(userId, true, true, 0);
    }

    /**
     * The engine has the media of a user subscribed to: a user played shows in its canvas.
     */
    public void onSubscribeResult(int sessionType, String userId) {
        BJYRtcEngine.BJYVideoCanvas canvas = canvases.get(userId);
        if (canvas != null) {
            liveRoom.getRtcAdapter().play(userId, canvas, sessionType);
        }
    }

    /**
     * Stops playing a user: the media is no longer received and the view leaves its container.
     */
    public void stopPlaying(String userId) {
        BJYRtcEngine.BJYVideoCanvas canvas = canvases.remove(userId);
        if (canvas != null) {
            liveRoom.getRtcAdapter().unsubscribe(userId, 0);
            ((ViewGroup) canvas.getView().getParent()).removeView(canvas.getView());
        }
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    /**
     * TCP through the CDN of the tag; "" picks the CDN automatically.
     */
    public boolean setLinkTypeTcpWithCdn(String tag) {
        return changeLink(LPConstants.LPLinkType.TCP, tag);
    }

    /**
     * The engine's statistics of a stream received, as the download's latest measure.
     */
    public void onRemoteStreamStats(BJYRtcEventObserver.RemoteStreamStats stats) {
        LPDownPacketLossRateModel model = new LPDownPacketLossRateModel();
        model.packetLossRate = stats.loss;
        model.audioBitrateReceived = stats.audioBitrate;
        model.videoBitrateReceived = stats.videoBitrate;
        setDownPacketLossRate(model);
    }

    /**
     * The RTC engine's latest measure of the download.
     */
    public void setDownPacketLossRate(LPDownPacketLossRateModel model) {
        downPacketLossRate.onNext(model);
    }

    /**
     * Download statistics, as the RTC engine measures them; the latest first.
     */
    public Observable<LPDownPacketLossRateModel> getObservableOfDownPacketLossRate() {
        return downPacketLossRate;
    }
}
