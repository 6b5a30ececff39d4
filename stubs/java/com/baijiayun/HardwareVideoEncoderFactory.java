package com.baijiayun;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WebRTC fork's hardware encoder factory: the device models whose H264 hardware
 * encoder is not used.
 */
public class HardwareVideoEncoderFactory {
    public static final List<String> H264_HW_EXCEPTION_MODELS = new ArrayList<>();
}
