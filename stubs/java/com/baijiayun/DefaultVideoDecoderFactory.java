package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's hardware-then-software decoder factory; the media room stand-in
 * decodes nothing, so the limit on hardware decoders per codec is taken and not used.
 */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    public void setMaxHardwareDecoderLimit(String codec, int maxCount) {
    }
}
