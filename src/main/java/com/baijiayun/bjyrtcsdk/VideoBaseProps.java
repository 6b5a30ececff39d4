/*
 * An immutable width and height pair, which Utility builds for level sizes and small-stream sizes.
 */
package com.baijiayun.bjyrtcsdk;

/**
 * Video properties the RTC adapters share.
 */
public class VideoBaseProps {
    public static class VideoResolution {
        public final int width;
        public final int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
