package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The room server's answer to a login: code 0 with the user as the server knows it, the users
 * already in the room and the room's kept messages (its state, oldest first), and the media
 * settings of this login (webrtc_info: the RTC token, and where the room has them the app id and
 * webrtc_ext with its block_configs); else an error.
 */
public class LPResRoomLoginModel extends LPDataModel {
    public int code;
    public String message;
    public LPUserModel user;
    @SerializedName("user_list")
    public List<LPUserModel> userList;
    public List<JsonObject> messages;
    @SerializedName("webrtc_info")
    public Map<String, Object> webrtcInfo;
}
