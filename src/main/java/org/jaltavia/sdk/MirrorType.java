/*
 * Whether a video is shown mirrored: enabled or disabled.
 */
package org.jaltavia.sdk;

public enum MirrorType {
    BRTCVideoMirrorTypeEnable,
    BRTCVideoMirrorTypeDisable
}
