package com.baijiayun.bjyrtcengine;

import org.jaltavia.sdk.VideoParam;

/**
 * The encoder settings the BRTC engines support, one per resolution, and the one selected for the
 * camera (360p at first).
 */
public class BRTCVideoEncConfig {
    public static class BRTCVideoProps {
        public final VideoParam brtcVideoParam = new VideoParam();

        BRTCVideoProps(int width, int height, int fps, int bitrate) {
            brtcVideoParam.width = width;
            brtcVideoParam.height = height;
            brtcVideoParam.fps = fps;
            brtcVideoParam.bitrate = bitrate;
        }
    }

    private final BRTCVideoProps[] props = {
            new BRTCVideoProps(320, 180, 15, 250),
            new BRTCVideoProps(320, 240, 15, 300),
            new BRTCVideoProps(640, 360, 15, 550),
            new BRTCVideoProps(640, 480, 15, 650),
            new BRTCVideoProps(960, 540, 15, 850),
            new BRTCVideoProps(1280, 720, 15, 1200),
            new BRTCVideoProps(1920, 1080, 15, 2000)};
    private BRTCVideoProps selected = props[2];

    /** The settings of a resolution, in either orientation; null when it is not supported. */
    public BRTCVideoProps getVideoProp(int width, int height) {
        for (BRTCVideoProps prop : props) {
            VideoParam param = prop.brtcVideoParam;
            if ((param.width == width && param.height == height) || (param.width == height && param.height == width)) {
                return prop;
            }
        }
        return null;
    }

    public BRTCVideoProps getSelectedVideoProp() {
        return selected;
    }

    /** Selects the settings of a resolution; false when it is not supported. */
    public boolean selectVideoByResolution(int width, int height) {
        BRTCVideoProps prop = getVideoProp(width, height);
        if (prop == null) {
            return false;
        }
        selected = prop;
        return true;
    }
}
