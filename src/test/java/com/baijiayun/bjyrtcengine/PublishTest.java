/*
 * Drives a TRTC teacher's publish, mute and unpublish calls and checks that each one reaches a
 * native-engine student as a stream state, along with the stats. A second test reads the audio
 * processing settings that music mode gives the local stream of a single native-engine client.
 * Stream states are checked with awaitStream, which looks only at the last state heard for the
 * user.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;
import java.util.Map;

import org.jaltavia.webrtc.sdk.VloudStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Test
    public void theOtherClientGetsTheStreamItsQualityAndItsMuteStates() {
        RtcClient[] clients = RtcClient.joined("room-publish", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];

        teacher.adapter.changeMusicMode(true);
        teacher.adapter.startPreview(teacher.adapter.createVideoCanvas(true));
        teacher.adapter.publish(true, true);
        teacher.await("published 1001");
        // The stream was published with the mic still muted, so it shows video only until the mic
        // is turned on.
        student.awaitStream("1001", false, true);
        teacher.adapter.muteLocalMic(false);
        student.awaitStream("1001", true, true);
        assertTrue(teacher.adapter.isPublished() && teacher.adapter.isAudioAttached());
        student.awaitPrefix("remote stats 1001 640x360 video 550 audio 64");

        teacher.adapter.muteLocalCamera(true);
        student.awaitStream("1001", true, false);
        teacher.adapter.muteLocalMic(true);
        student.awaitStream("1001", false, false);
        teacher.adapter.unpublish();
        teacher.await("unpublished 1001");
        teacher.adapter.publish(true, true);
        // Republishing keeps the mic muted from before, so only video comes back.
        student.awaitStream("1001", false, true);
        student.leave();
        teacher.leave();
    }

    @Test
    public void theMusicModeTurnsNoiseSuppressionAndTheHighPassOffForTheNativeEnginesFirstStream() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-1");
        teacher.join("room-music", "1001");
        teacher.await("joined");
        // Music mode is set before the mic turns on and before any stream is read, matching the
        // first-stream case the test checks.
        teacher.adapter.changeMusicMode(true);
        teacher.adapter.muteLocalMic(false);
        VloudStream[] stream = new VloudStream[1];
        // A lambda cannot assign a local variable, so a one-slot array carries the stream out.
        // This polls until the engine's local stream holds a media stream.
        RtcClient.idleUntil(() -> (stream[0] = ReflectionHelpers.getField(ReflectionHelpers.getField(teacher.engine(), "localStream"), "stream")) != null);
        Map<String, Boolean> audio = ReflectionHelpers.getField(stream[0].getConfig(), "audioProcessConfig");
        assertEquals(false, audio.get("noise_suppression"));
        assertEquals(false, audio.get("highpass_filter"));
        teacher.leave();
    }
}
