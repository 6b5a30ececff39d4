package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Test
    public void theOtherClientGetsTheStreamItsQualityAndItsMuteStates() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "token-1");
        RtcClient student = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-2");
        teacher.join("room-publish", "1001");
        student.join("room-publish", "2002");
        teacher.await("joined");
        student.await("joined");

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
