package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;

/**
 * Students see only the teacher's video (disable true) or everyone's.
 */
public class LPResRoomDisableOtherStudentVideoModel extends LPDataModel {
    public boolean disable;

    public boolean isDisable() {
        return disable;
    }
}
