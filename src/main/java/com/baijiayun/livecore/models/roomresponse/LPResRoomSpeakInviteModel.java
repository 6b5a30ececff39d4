package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;

/**
 * An invitation to speak for the user of id to; invite 1 invites, 0 withdraws.
 */
public class LPResRoomSpeakInviteModel extends LPDataModel {
    public String to;
    public int invite;
}
