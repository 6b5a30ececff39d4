package com.baijiayun.livecore.models;

import java.util.List;

/**
 * The result of a lottery drawn in the room.
 */
public class LPLotteryResultModel extends LPDataModel {
    public List<LPUserModel> winners;
}
