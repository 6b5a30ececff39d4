package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayRemoteTest {
    @Test
    public void aSubscribedUserIsShownMutedAndUnmuted() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-1");
        RtcClient student = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "token-2");
        teacher.join("room-play", "1001");
        student.join("room-play", "2002");
        teacher.await("joined");
        student.await("joined");
        teacher.adapter.startPreview(teacher.adapter.createVideoCanvas(true));
        teacher.adapter.publish(true, true);
        teacher.adapter.muteLocalMic(false);

        student.adapter.subscribe("1001", true, true, 0);
        student.await("subscribed 1001");
        BJYRtcEngine.BJYVideoCanvas canvas = student.adapter.createVideoCanvas(false);
        student.adapter.play("1001", canvas, 0);
        student.await("first frame 1001 640x480");
        canvas.setRenderMode(BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit);
        Map<String, TRTCCloudDef.TRTCRenderParams> renderParams = ReflectionHelpers.getField(TRTCCloud.sharedInstance(student.app), "remoteRenderParams");
        RtcClient.idleUntil(() -> renderParams.containsKey("1001"));
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT, renderParams.get("1001").fillMode);

        student.awaitPrefix("remote stats 1001 640x480 video 550 audio 32");
        student.adapter.muteRemoteVideo("1001", true, 0);
        student.adapter.muteAllRemoteAudio(true);
        student.awaitPrefix("remote stats 1001 0x0 video 0 audio 0");
        student.adapter.unmuteRemoteVideo("1001", canvas, 0);
        student.adapter.muteAllRemoteAudio(false);
        student.events.clear();
        student.awaitPrefix("remote stats 1001 640x480 video 550 audio 32");
        student.leave();
        teacher.leave();
    }
}
