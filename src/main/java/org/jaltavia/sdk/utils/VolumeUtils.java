package org.jaltavia.sdk.utils;

import java.nio.ShortBuffer;

/**
 * Volume of recorded audio: the peak of each buffer, 0 to 100, kept per user as the loudest of the
 * last FRAMES_PER_REPORT buffers.
 */
public class VolumeUtils {
    static final int FRAMES_PER_REPORT = 30;

    public static class VolumeInfo {
        public int level;
        public int frameIndex;
        public int volume;
    }

    /**
     * Updates info with one buffer of 16-bit samples and returns it; frameIndex comes back 0 once
     * per FRAMES_PER_REPORT buffers, when volume holds the window's loudest buffer.
     */
    public static VolumeInfo computeVolume(ShortBuffer samples, int channels, VolumeInfo info) {
        int peak = 0;
        while (samples.hasRemaining()) {
            peak = Math.max(peak, Math.abs(samples.get()));
        }
        int volume = peak * 100 / 32768;
        info.volume = info.frameIndex == 0 ? volume : Math.max(info.volume, volume);
        info.frameIndex = (info.frameIndex + 1) % FRAMES_PER_REPORT;
        return info;
    }
}
