package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

/**
 * What the app that opens a room screen may hand it: a say in how the screen ends.
 */
public interface LPRoomListener {
    /**
     * The same user entered the room elsewhere (from the end type); the callback ends the screen.
     */
    interface RoomEnterConflictListener {
        void onConflict(Context context, LPConstants.LPEndType endType, LPRoomExitCallback callback);
    }

    /**
     * The screen is about to end; the callback lets it end (exit) or stay (cancel).
     */
    interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    interface LPRoomExitCallback {
        void exit();

        void cancel();
    }
}
