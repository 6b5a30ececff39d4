package com.tencent.liteav.device;

/**
 * Stand-in for the TRTC SDK's device manager: which camera captures.
 */
public interface TXDeviceManager {
    int switchCamera(boolean frontCamera);
}
