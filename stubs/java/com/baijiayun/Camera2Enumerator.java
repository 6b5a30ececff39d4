package com.baijiayun;

import android.content.Context;

/**
 * Stand-in for the WebRTC fork's Camera2Enumerator. This stand-in's device has no Camera2 support,
 * so callers take Camera1Enumerator; the cameras are the same.
 */
public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
