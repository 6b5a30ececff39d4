package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * A user's recorder as the room knows it: publishing, with microphone and camera on or off, at a
 * definition over a link type.
 */
public class LPResRoomMediaPublishModel extends LPDataModel {
    public LPUserModel user;
    public boolean publish;
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("video_on")
    public boolean videoOn;
    public LPConstants.LPResolutionType definition;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
}
