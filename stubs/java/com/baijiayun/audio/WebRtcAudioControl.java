package com.baijiayun.audio;

/**
 * Stand-in for the WebRTC fork's audio control: the AudioAttributes usage of the playout
 * track, which the silent playout of the stand-in does not use.
 */
public class WebRtcAudioControl {
    public static void setAudioTrackUsageAttribute(int usage) {
    }
}
