package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcsdk.VideoBaseProps;

/**
 * Video sizes of the adapters' levels and of the small stream.
 */
public class Utility {
    private static final int[][] LEVELS = {{320, 180}, {640, 360}, {1280, 720}, {1920, 1080}};

    /** Level 0 to 3: 180p, 360p, 720p, 1080p; other levels are clamped to those. */
    public static VideoBaseProps.VideoResolution getVideoResolutionByLevel(int level) {
        int[] size = LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
        return new VideoBaseProps.VideoResolution(size[0], size[1]);
    }

    /** Ratio 0 is 4:3, any other 16:9; the width is made even. */
    public static VideoBaseProps.VideoResolution getSmallVideoResolution(int ratio, int height) {
        int width = ratio == 0 ? height * 4 / 3 : height * 16 / 9;
        return new VideoBaseProps.VideoResolution(width / 2 * 2, height);
    }
}
