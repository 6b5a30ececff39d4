package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's software encoder factory.
 */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
