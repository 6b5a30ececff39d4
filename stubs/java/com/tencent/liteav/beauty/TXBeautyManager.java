package com.tencent.liteav.beauty;

/**
 * Stand-in for the TRTC SDK's beauty filter of the local video: smoothing and whitening levels,
 * 0 (off) to 9.
 */
public interface TXBeautyManager {
    int setBeautyLevel(float beautyLevel);

    int setWhitenessLevel(float whitenessLevel);
}
