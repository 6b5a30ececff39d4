package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;

/**
 * A broadcast into the room began (status true) or ended.
 */
public class LPResRoomBroadcastBeginModel extends LPDataModel {
    public boolean status;
}
