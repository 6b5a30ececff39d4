/*
 * One speak decision or media control, read either way. Gson maps the snake_case fields from a
 * room message, or the constructor builds one locally. Callers read it through IMediaControlModel,
 * and getUser reads the target user.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * A speak answer or media control for one user; from is the sender's id, set by the room server.
 */
public class LPResRoomMediaControlModel extends LPDataModel implements IMediaControlModel {
    public LPUserModel user;
    @SerializedName("apply_agreed")
    public boolean applyAgreed;
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("video_on")
    public boolean videoOn;
    /**
     * The constructor leaves this null, so a locally built model returns null from
     * getSenderUserId.
     */
    public String from;

    public LPResRoomMediaControlModel(LPUserModel user, boolean applyAgreed, boolean audioOn, boolean videoOn) {
        this.user = user;
        this.applyAgreed = applyAgreed;
        this.audioOn = audioOn;
        this.videoOn = videoOn;
    }

    /**
     * This is the same LPUserModel object, seen through its IUserModel interface.
     */
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isApplyAgreed() {
        return applyAgreed;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public String getSenderUserId() {
        return from;
    }
}
