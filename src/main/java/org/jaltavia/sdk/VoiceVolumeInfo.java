/*
 * One user's speaking volume, reported together with the room's total volume.
 */
package org.jaltavia.sdk;

public class VoiceVolumeInfo {
    public String userId;
    public int volume;

    public VoiceVolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
