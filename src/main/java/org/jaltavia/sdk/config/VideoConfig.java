/*
 * Mutable video settings held in public fields, with defaults of H264, 15 fps, 400 kbps, 640x360
 * and automatic orientation. toString renders them as, for example, [640x360@15fps, 400kbps,
 * ORIENTATION_MODE_AUTO] and leaves out the codec.
 */
package org.jaltavia.sdk.config;

public class VideoConfig {
    public VideoConfig() {}

    @Override
    public String toString() {
        return "[" + resolution.width +
                "x" + resolution.height +
                "@" + frameRate +
                "fps, " + bitrate +
                "kbps, " + orientationMode +
                "]" ;
    }

    public enum VideoCodec {
        H264,
        VP8
    }
    public VideoCodec codec = VideoCodec.H264;

    public enum FrameRate {
        FRAME_RATE_FPS_5(5),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_30 (30);
        private int value;

        FrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * frameRate is a plain int, so any value is accepted; the FrameRate constants only supply 5,
     * 10, 15 or 30.
     */
    public int frameRate = FrameRate.FRAME_RATE_FPS_15.getValue(); //缺省值为15fps

    public int bitrate = 400;

    /**
     * Each VideoConfig gets its own Resolution instance through the field initializer, so editing
     * one config's size does not change another's.
     */
    public static class Resolution {
        public int width = 640;
        public int height = 360;
    }
    public Resolution resolution = new Resolution();

    public enum OrientationMode {
        ORIENTATION_MODE_AUTO,
        ORIENTATION_MODE_PORTRAIT,
        ORIENTATION_MODE_LANDSACPE
    }
    public OrientationMode orientationMode = OrientationMode.ORIENTATION_MODE_AUTO;
}
