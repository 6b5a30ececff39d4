package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's EGL 1.4 base (see EglBase).
 */
public class EglBase14 implements EglBase {
    private final Context context = new Context() {
    };

    @Override
    public Context getEglBaseContext() {
        return context;
    }
}
