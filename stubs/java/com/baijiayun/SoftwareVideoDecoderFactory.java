package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's software decoder factory.
 */
public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
