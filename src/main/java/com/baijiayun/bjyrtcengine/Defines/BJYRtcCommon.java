package com.baijiayun.bjyrtcengine.Defines;

/**
 * The RTC adapters' shared definitions.
 */
public class BJYRtcCommon {
    /** The engine a room's media runs on: TRTC or the native (Vloud) engine of BRTC. */
    public enum BJYEngineType {
        BJY_ENGINE_TYPE_BRTC_TRTC,
        BJY_ENGINE_TYPE_BRTC_VLOUD
    }

    public enum DualStreamType {
        VIDEO_STREAM_HIGH,
        VIDEO_STREAM_LOW
    }

    public enum BJYRtcRenderMode {
        BJYRtcRenderModeFill,
        BJYRtcRenderModeFit
    }

    public enum VideoRotation {
        Rotation_0,
        Rotation_90,
        Rotation_180,
        Rotation_270
    }

    public enum VideoResolutionMode {
        VIDEO_MODE_LANDSCAPE,
        VIDEO_MODE_PORTRAIT
    }

    public enum VideoMirrorMode {
        NO_MIRROR,
        HORIZONTAL_MIRROR,
        VERTICAL_MIRROR,
        HORIZONTAL_VERTICAL_MIRROR
    }
}
