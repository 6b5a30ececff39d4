package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * A message about one user: came in, went out, applied to speak.
 */
public class LPResRoomUserModel extends LPDataModel {
    public LPUserModel user;

    public LPResRoomUserModel(LPUserModel user) {
        this.user = user;
    }
}
