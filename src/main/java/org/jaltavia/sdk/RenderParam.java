package org.jaltavia.sdk;

/**
 * How a view shows its video: rotation and fill mode.
 */
public class RenderParam {
    public VideoRotation rotation = VideoRotation.BRTCVideoRotation_0;
    public RenderMode fillMode = RenderMode.BRTCVideoFillMode_Fill;
}
