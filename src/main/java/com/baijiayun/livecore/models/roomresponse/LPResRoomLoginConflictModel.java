/*
 * Gson fills endType from the message's "end_type" field, and getConflictEndType hands it out as
 * an ILoginConflictModel. It is null when the message has no such field.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLoginConflictModel extends LPDataModel implements ILoginConflictModel {
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    @Override
    public LPConstants.LPEndType getConflictEndType() {
        return endType;
    }
}
