package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's built-in audio decoders: the native stand-in needs no factory
 * object, so the pointer is 0.
 */
public class BuiltinAudioDecoderFactoryFactory {
    public long createNativeAudioDecoderFactory() {
        return 0;
    }
}
