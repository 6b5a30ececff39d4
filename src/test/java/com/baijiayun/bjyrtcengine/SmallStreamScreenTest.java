/*
 * Checks that a native-engine teacher's small stream and shared screen reach a native-engine
 * student, through the frame sizes the student reports. The teacher joins with small-stream
 * settings and turns dual-stream mode on before publishing, and the student picks the low stream.
 * Screen sharing starts once the test answers the assistant activity's result request as the
 * system would; the share is then paused, resumed and stopped.
 */
package com.baijiayun.bjyrtcengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;
import java.util.Map;

import org.jaltavia.sdk.adapter.vloudcore.BRTCScreenCapture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmallStreamScreenTest {
    @Test
    public void theSmallStreamAndTheSharedScreenReachTheOtherClient() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-1");
        RtcClient student = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-2");
        Map<String, Object> join = new HashMap<>();
        // Only the teacher joins with these settings, while the student uses the defaults.
        join.put("small_stream_ratio", 1);
        join.put("small_stream_height", 180);
        teacher.join("room-small", "1001", join);
        student.join("room-small", "2002");
        teacher.await("joined");
        student.await("joined");
        teacher.adapter.enableDualStreamMode(true);
        teacher.adapter.startPreview(teacher.adapter.createVideoCanvas(true));
        teacher.adapter.publish(true, true);

        student.awaitStream("1001", false, true);
        student.adapter.subscribe("1001", true, true, 0);
        student.adapter.setRemoteVideoStreamType("1001", 0, BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
        student.adapter.play("1001", student.adapter.createVideoCanvas(false), 0);
        // The low stream arrives at the small-stream height of 180 set at join, as 320x180.
        student.await("first frame 1001 320x180");

        teacher.adapter.startScreenCapture(2, null);
        // Starting the capture launches an activity on the teacher's app, and its intent is built
        // into that activity below.
        RtcClient.idleUntil(() -> shadowOf(teacher.app).peekNextStartedActivity() != null);
        Intent assistant = shadowOf(teacher.app).getNextStartedActivity();
        BRTCScreenCapture.BRTCScreenCaptureActivity activity = Robolectric.buildActivity(BRTCScreenCapture.BRTCScreenCaptureActivity.class, assistant).create().get();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // The assistant asks for a result only after main-looper work runs, so this polls for the
        // request with code 1001.
        RtcClient.idleUntil(() -> {
            request[0] = shadowOf(activity).getNextStartedActivityForResult();
            return request[0] != null && request[0].requestCode == 1001;
        });
        // Answering RESULT_OK with an empty intent lets the capture start.
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent());
        teacher.await("screen started");
        // While the screen is shared, the student's frames switch to 1280x720; after the stop they
        // return to 640x480.
        student.await("first frame 1001 1280x720");
        teacher.adapter.pauseScreenCapture();
        teacher.await("screen paused");
        teacher.adapter.resumeScreenCapture();
        teacher.await("screen resumed");
        teacher.adapter.stopScreenCapture();
        student.await("first frame 1001 640x480");
        student.leave();
        teacher.leave();
    }
}
