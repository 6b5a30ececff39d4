package com.baijiayun.livecore.models;

/**
 * The result of a lottery drawn in the room.
 */
public class LPLotteryResultModel extends LPDataModel {
}
