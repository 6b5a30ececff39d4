package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        student.awaitStream("1001", false, true);
        student.leave();
        teacher.leave();
    }
}
