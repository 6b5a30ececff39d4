package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's built-in audio encoders: the native stand-in needs no factory
 * object, so the pointer is 0.
 */
public class BuiltinAudioEncoderFactoryFactory {
    public long createNativeAudioEncoderFactory() {
        return 0;
    }
}
