package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's EglBase. There is no GPU here: an EGL context is a token that
 * renderers, capture threads and codec factories share.
 */
public interface EglBase {
    int[] CONFIG_PLAIN = {};

    interface Context {
    }

    Context getEglBaseContext();

    static EglBase14 createEgl14(int[] configAttributes) {
        return new EglBase14();
    }

    static EglBase createEgl10(int[] configAttributes) {
        Context context = new Context() {
        };
        return () -> context;
    }
}
