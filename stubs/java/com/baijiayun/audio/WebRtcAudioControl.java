package com.baijiayun.audio;

/**
 * Stand-in for the WebRTC fork's audio control: the AudioAttributes usage of the playout track.
 */
public class WebRtcAudioControl {
    private static volatile int audioTrackUsage;

    public static void setAudioTrackUsageAttribute(int usage) {
        audioTrackUsage = usage;
    }
}
