package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * An assistant's rights: drawing on the PPT and starting or ending the class.
 */
public class LPAdminAuthModel extends LPDataModel {
    public boolean painter;
    @SerializedName("class_start_end")
    public boolean classStartEnd;
}
