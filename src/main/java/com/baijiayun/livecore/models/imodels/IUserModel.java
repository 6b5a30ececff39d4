package com.baijiayun.livecore.models.imodels;

/**
 * A user in the live room.
 */
public interface IUserModel {
    String getName();
}
