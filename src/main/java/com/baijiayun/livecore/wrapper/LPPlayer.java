package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDownPacketLossRateModel;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Plays the others' media: keeps whether their audio is muted and the download link type, and
 * tells the room of each change (message media_player, kept per user); the RTC engine plays.
 */
public class LPPlayer extends LPLinkWrapper {
    private final LiveRoom liveRoom;
    private boolean remoteAudioMuted;
    private final BehaviorSubject<LPDownPacketLossRateModel> downPacketLossRate = BehaviorSubject.create();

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
        report();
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
