package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDataModel;

/**
 * Chat forbidden or allowed, for the whole room or for the groups.
 */
public class LPResRoomForbidChatModel extends LPDataModel {
    public LPConstants.LPForbidChatType type;
    public boolean forbid;

    public LPConstants.LPForbidChatType getType() {
        return type;
    }

    public boolean isForbid() {
        return forbid;
    }
}
