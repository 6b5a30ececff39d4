package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * A question asked in the room, perhaps answered and the answer published to everyone.
 */
public class LPResRoomQuestionModel extends LPDataModel {
    public String id;
    public String content;
    public LPUserModel user;
    public String answer;
    public boolean published;
}
