package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;

/**
 * Errors of an entered room, such as a lost connection.
 */
public interface OnLiveRoomListener {
    void onError(LPError error);
}
