/*
 * Checks that a frame sink handed to VloudStreamHolder before any stream exists is attached once
 * setStream runs, so frames from the started camera stream reach the list. initGlobals comes first
 * and uninitGlobals runs in finally, so the globals are reset even when the wait fails.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.VideoFrame;
import com.baijiayun.bjyrtcengine.RtcClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamImpTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VloudStreamHolderTest {
    @Test
    public void aSinkSetBeforeTheStreamGetsTheStreamsFrames() {
        VloudClient.initGlobals(RuntimeEnvironment.getApplication());
        try {
            VloudStream stream = VloudStreamImpTest.cameraStream(new Camera1Enumerator(true));
            // A copy-on-write list is used, since frames may be added from a capture thread while
            // the test reads the list.
            List<VideoFrame> frames = new CopyOnWriteArrayList<>();
            VloudStreamHolder holder = new VloudStreamHolder("1001", "s1");
            holder.setView(null, frames::add);
            holder.setStream(stream);
            stream.start();
            RtcClient.idleUntil(() -> !frames.isEmpty());
            stream.release();
        } finally {
            VloudClient.uninitGlobals();
        }
    }
}
