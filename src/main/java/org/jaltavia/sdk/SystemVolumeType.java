/*
 * Which system volume the engine uses. Nothing is passed unless one is set.
 */
package org.jaltavia.sdk;

public enum SystemVolumeType {
    BRTCSystemVolumeTypeAuto,
    BRTCSystemVolumeTypeVOIP,
    BRTCSystemVolumeTypeMedia
}
