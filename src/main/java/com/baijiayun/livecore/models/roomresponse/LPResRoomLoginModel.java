package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The room server's answer to a login: code 0 with the user as the server knows it, the users
 * already in the room and the room's kept messages (its state, oldest first); else an error.
 */
public class LPResRoomLoginModel extends LPDataModel {
    public int code;
    public String message;
    public LPUserModel user;
    @SerializedName("user_list")
    public List<LPUserModel> userList;
    public List<JsonObject> messages;
}
