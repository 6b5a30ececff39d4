package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's VideoEncoderFactory, handed to the native client.
 */
public interface VideoEncoderFactory {
}
