package org.jaltavia.sdk;

/**
 * The ordinal is the rotation in quarter turns, which is the int the views and the engines' view
 * rotations take.
 */
public enum VideoRotation {
    BRTCVideoRotation_0,
    BRTCVideoRotation_90,
    BRTCVideoRotation_180,
    BRTCVideoRotation_270
}
