package org.jaltavia.sdk.utils;

import com.baijiayun.EglBase;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoFrame;

import org.jaltavia.sdk.ExtVideoFrame;

/**
 * Converts captured frames to the frames an app's frame listener processes and back. Frames here
 * carry no texture, so the texture stays 0 and a frame comes back with the listener's size and
 * rotation.
 */
public class VideoFrameUtils {
    public static ExtVideoFrame toExtVideoFrame(VideoFrame frame) {
        ExtVideoFrame ext = new ExtVideoFrame();
        ext.width = frame.getRotation() % 180 == 0 ? frame.getRotatedWidth() : frame.getRotatedHeight();
        ext.height = frame.getRotation() % 180 == 0 ? frame.getRotatedHeight() : frame.getRotatedWidth();
        ext.rotation = frame.getRotation();
        ext.timestampNs = frame.getTimestampNs();
        return ext;
    }

    public static VideoFrame toVideoFrame(ExtVideoFrame frame, EglBase.Context eglContext, SurfaceTextureHelper textureHelper) {
        return new VideoFrame(frame.width, frame.height, frame.rotation, frame.timestampNs);
    }
}
