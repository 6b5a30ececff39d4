package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A mirror setting: for everyone (isToAll) or for the user of userNumber; 1 turns an axis on.
 */
public class LPMirrorModeModel extends LPDataModel {
    @SerializedName("to_all")
    public boolean isToAll;
    @SerializedName("user_number")
    public String userNumber;
    @SerializedName("horizon_mirror_mode")
    public int horizonMirrorMode;
    @SerializedName("vertical_mirror_mode")
    public int verticalMirrorMode;
}
