/*
 * Checks, across a native-engine teacher and a TRTC student, that a played remote user reaches the
 * TRTC render settings and the stats, and that remote mute calls change both what the student
 * hears and what the room is told. Each test joins both clients through RtcClient.joined. It then
 * drives the student's adapter and waits either on event strings the observer records or on engine
 * and room state polled with RtcClient.idleUntil. Both clients leave at the end, so their engines
 * are released before the next test.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;
import java.util.Map;

import org.jaltavia.stub.MediaRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayRemoteTest {
    @Test
    public void aSubscribedUserIsShownMutedAndUnmuted() {
        RtcClient[] clients = RtcClient.joined("room-play", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];
        teacher.publishCameraAndMic();

        student.adapter.subscribe("1001", true, true, 0);
        student.await("subscribed 1001");
        BJYRtcEngine.BJYVideoCanvas canvas = student.adapter.createVideoCanvas(false);
        student.adapter.play("1001", canvas, 0);
        student.await("first frame 1001 640x480");
        // The TRTC engine of the student's own app keeps render settings per remote user id, so
        // reading them by reflection shows what the adapter asked for.
        Map<String, TRTCCloudDef.TRTCRenderParams> renderParams = ReflectionHelpers.getField(TRTCCloud.sharedInstance(student.app), "remoteRenderParams");
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT, renderParams.get("1001").fillMode);
        canvas.setRenderMode(BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill);
        // The fill mode reaches TRTC only after main-looper work runs, so this polls instead of
        // asserting at once.
        RtcClient.idleUntil(() -> renderParams.get("1001").fillMode == TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);

        student.awaitPrefix("remote stats 1001 640x480 video 550 audio 32");
        student.adapter.muteRemoteVideo("1001", true, 0);
        student.adapter.muteAllRemoteAudio(true);
        // With video muted and all remote audio off, the next stats line for 1001 reports zero
        // size and zero bitrates.
        student.awaitPrefix("remote stats 1001 0x0 video 0 audio 0");
        student.adapter.unmuteRemoteVideo("1001", canvas, 0);
        student.adapter.muteAllRemoteAudio(false);
        // awaitPrefix matches any event heard so far, so without clearing, the stats line from
        // before the mute would satisfy the next wait at once.
        student.events.clear();
        student.awaitPrefix("remote stats 1001 640x480 video 550 audio 32");
        student.leave();
        teacher.leave();
    }

    @Test
    public void mutingAllRemoteMediaIsReportedForEveryRemoteUser() {
        // The TRTC student's own stream (2002) comes before the teacher's (1001) in its engine's list.
        RtcClient[] clients = RtcClient.joined("room-mute-all", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];
        teacher.publishCameraAndMic();
        student.awaitStream("1001", true, true);
        // Only reports sent after this count are checked, so the subscribes made during setup
        // cannot match.
        int before = MediaRoom.reports("room-mute-all").size();

        student.adapter.muteAllRemoteVideo(true);
        student.adapter.muteAllRemoteAudio(true);
        student.adapter.muteAllRemoteVideo(false);
        student.adapter.muteAllRemoteAudio(false);
        RtcClient.idleUntil(() -> {
            List<String> reports = MediaRoom.reports("room-mute-all");
            String sent = reports.subList(before, reports.size()).toString();
            // Each match cuts the text after it, so the four actions must appear for user 1001 in
            // this order: two unsubscribes from the mutes, then two subscribes from the unmutes.
            // The quote before the action keeps subscribe from matching inside unsubscribe.
            for (String action : new String[] {"unsubscribe", "unsubscribe", "subscribe", "subscribe"}) {
                String report = "\"action\":\"" + action + "\",\"params\":{\"userId\":\"1001\"";
                if (!sent.contains(report)) {
                    return false;
                }
                sent = sent.substring(sent.indexOf(report) + report.length());
            }
            return true;
        });
        student.leave();
        teacher.leave();
    }
}
