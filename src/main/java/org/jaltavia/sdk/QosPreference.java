package org.jaltavia.sdk;

/**
 * What the encoder keeps under load: frame rate (smooth) or resolution (clear).
 */
public enum QosPreference {
    BRTCVideoQosPreferenceSmooth,
    BRTCVideoQosPreferenceClear
}
