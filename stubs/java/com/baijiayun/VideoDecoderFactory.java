package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's VideoDecoderFactory, handed to the native client.
 */
public interface VideoDecoderFactory {
}
