package com.baijiayun.livecore.models.launch;

import com.baijiayun.livecore.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * What a room shows on entry.
 */
public class LPEnterRoomNative extends LPDataModel {
    /**
     * A marquee rolling over the room; it rolls again after displayRollDuration seconds.
     */
    public static class LPHorseLamp extends LPDataModel {
        public String value;
        @SerializedName("display_roll_duration")
        public int displayRollDuration;
    }
}
