/*
 * Robolectric tests of VloudStream capture. cameraStream builds a stream config with one video
 * layer and attaches a capturer for camera 0. The test swaps in a second capturer on a started
 * stream, starts it again, and waits for the first capture thread to end. The globals are set up
 * first and torn down in finally.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.bjyrtcengine.RtcClient;

import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VloudStreamImpTest {
    /** A stream of 360p video that captures from the first of the cameras. */
    public static VloudStream cameraStream(CameraEnumerator cameras) {
        VloudStream stream = VloudStream.create(VloudStreamConfig.Builder.create().setStreamId("s1").setHasVideo(true)
                .setFps(15).addVideoInfo(640, 360, 400).getConfig());
        // At least one camera name is needed here; the test below also takes index 1, so the
        // enumerator must report two.
        stream.setVideoCapturer(cameras.createCapturer(cameras.getDeviceNames()[0], null), 0);
        return stream;
    }

    @Test
    public void aSecondCapturerEndsTheCaptureThreadOfTheFirst() {
        VloudClient.initGlobals(RuntimeEnvironment.getApplication());
        try {
            CameraEnumerator cameras = new Camera1Enumerator(true);
            VloudStream stream = cameraStream(cameras);
            stream.start();
            // The helper is read by reflection before the swap, so it still refers to the first
            // capturer's helper.
            SurfaceTextureHelper first = ReflectionHelpers.getField(stream, "surfaceTextureHelper");
            stream.setVideoCapturer(cameras.createCapturer(cameras.getDeviceNames()[1], null), 0);
            stream.start();
            // This waits until the thread behind the first helper's handler has died, which shows
            // that the second start let it go.
            RtcClient.idleUntil(() -> !first.getHandler().getLooper().getThread().isAlive());
            stream.release();
        } finally {
            VloudClient.uninitGlobals();
        }
    }
}
