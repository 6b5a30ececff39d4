package com.baijiayun.livecore.models;

/**
 * A red packet published in the room.
 */
public class LPRedPacketModel extends LPDataModel {
}
