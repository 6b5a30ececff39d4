package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/**
 * A user in the live room.
 */
public interface IUserModel {
    String getName();

    String getUserId();

    String getNumber();

    LPConstants.LPUserType getType();

    int getGroup();
}
