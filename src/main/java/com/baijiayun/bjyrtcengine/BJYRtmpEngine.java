package com.baijiayun.bjyrtcengine;

import android.content.Context;

/**
 * The RTMP engine's part in a phone call: its audio and video push pauses while a call is on and
 * goes on after it. No caller here starts an RTMP push, so there is none to stop.
 */
public class BJYRtmpEngine {
    private static BJYRtmpEngine instance;

    public static synchronized BJYRtmpEngine getInstance(Context context) {
        if (instance == null) {
            instance = new BJYRtmpEngine();
        }
        return instance;
    }

    /** Stops (true) or restarts the push; then runs onDone when one is given. */
    public synchronized void stopOrRestartAvStream(boolean stop, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
