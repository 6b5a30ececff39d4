package org.jaltavia.sdk;

/**
 * Encoder settings a caller asks for: size, frame rate, bitrate in kbps and orientation.
 * bitrateMode is the rate control, 0 for a constant bitrate, the one the engines encode with.
 */
public class VideoParam {
    public ResolutionMode resolutionMode = ResolutionMode.BRTCVideoResolutionModeLandscape;
    public int width = 640;
    public int height = 360;
    public int fps = 15;
    public int bitrate = 400;
    public int bitrateMode;
}
