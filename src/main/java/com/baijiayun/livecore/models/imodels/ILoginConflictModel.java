package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/**
 * The same user entered the room again elsewhere; the end type is that of the new entry.
 */
public interface ILoginConflictModel {
    LPConstants.LPEndType getConflictEndType();
}
