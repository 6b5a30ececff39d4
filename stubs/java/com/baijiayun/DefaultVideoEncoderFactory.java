package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's hardware-then-software encoder factory.
 */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
