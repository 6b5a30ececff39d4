package com.baijiayun.audio;

/**
 * Stand-in for the WebRTC fork's AudioDeviceModule.
 */
public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();
}
