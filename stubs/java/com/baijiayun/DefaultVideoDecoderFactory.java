package com.baijiayun;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WebRTC fork's hardware-then-software decoder factory, with its limit on hardware
 * decoders per codec.
 */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final Map<String, Integer> maxHardwareDecoders = new HashMap<>();

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    public void setMaxHardwareDecoderLimit(String codec, int maxCount) {
        maxHardwareDecoders.put(codec, maxCount);
    }
}
