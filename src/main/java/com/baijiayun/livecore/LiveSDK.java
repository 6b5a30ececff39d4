package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

/**
 * Entry to live rooms.
 */
public class LiveSDK {
    /**
     * A teacher's entry is refused while another teacher is in the room; false enters anyway.
     */
    public static boolean checkTeacherUnique = true;

    /**
     * Enters the room the join URL names (see LiveRoom.enterRoom) and returns it at once; the
     * listener learns when it is entered or why it can't be.
     */
    public static LiveRoom enterRoom(Context context, String joinUrl, LPLaunchListener listener) {
        LiveRoom liveRoom = new LiveRoom(context.getApplicationContext());
        liveRoom.enterRoom(joinUrl, listener);
        return liveRoom;
    }
}
