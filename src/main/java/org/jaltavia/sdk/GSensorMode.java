package org.jaltavia.sdk;

/**
 * Whether the encoder rotation follows the device's orientation sensor; the engines run with it
 * off.
 */
public enum GSensorMode {
    BRTC_GSENSOR_MODE_DISABLE
}
