package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * The room's timer: started, paused or ended, at current of total seconds, counting down or up;
 * time is when it was sent (the sender's clock, in milliseconds).
 */
public class LPResRoomTimerModel extends LPDataModel {
    public String action;
    public long current;
    public long total;
    public long time;
    @SerializedName("is_count_down")
    public boolean isCountDown;
}
