/*
 * Encoder orientation. toVideoConfig maps portrait to portrait and everything else to landscape.
 */
package org.jaltavia.sdk;

public enum ResolutionMode {
    BRTCVideoResolutionModeLandscape,
    BRTCVideoResolutionModePortrait
}
