/*
 * Follows camera settings from a native-engine teacher's adapter to its local preview renderer and
 * on to a TRTC student, and follows a student's beauty settings to its TRTC beauty manager.
 * Renderer and beauty values are read by reflection after the adapter calls, with polling where
 * they land through main-looper work.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;
import com.tencent.trtc.TRTCCloud;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.vloudcore.VloudEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewCameraTest {
    @Test
    public void cameraSettingsReachThePreviewAndTheOtherClient() {
        RtcClient[] clients = RtcClient.joined("room-camera", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];

        BJYRtcEngine.BJYVideoCanvas preview = teacher.adapter.createVideoCanvas(true);
        teacher.adapter.startPreview(preview);
        // The teacher's own preview reports its first frame under the teacher's user id, 1001.
        teacher.await("first frame 1001 640x480");
        teacher.adapter.switchCamera();
        // Both the engine and the adapter must report the back camera after the switch, so their
        // states agree.
        assertTrue(!((VloudEngine) teacher.engine()).isFrontCamera() && !teacher.adapter.isFrontCamera());
        teacher.adapter.setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR);
        teacher.adapter.setLocalViewRotation(BJYRtcCommon.VideoRotation.Rotation_90);
        SurfaceViewRenderer renderer = (SurfaceViewRenderer) ((BRTCAdaptCanvas) preview.getBRTCCanvas()).getVideoRender().getRenderView();
        // Mirror and rotation reach the preview's renderer only after main-looper work runs, hence
        // the polling.
        RtcClient.idleUntil(() -> ReflectionHelpers.<Boolean>getField(renderer, "mirror")
                && ReflectionHelpers.<Integer>getField(renderer, "videoRotation") == 90);

        teacher.adapter.setVideoEncoderRotation(BJYRtcCommon.VideoRotation.Rotation_90);
        teacher.adapter.changeVideoResolutionByLevel(2);
        teacher.adapter.publish(true, true);
        // Audio is reported off because this path publishes without turning the mic on, unlike
        // publishCameraAndMic.
        student.awaitStream("1001", false, true);
        student.adapter.subscribe("1001", true, true, 0);
        student.adapter.play("1001", student.adapter.createVideoCanvas(false), 0);
        // The frame is expected taller than wide, after the 90-degree encoder rotation and the
        // resolution level set before publishing.
        student.await("first frame 1001 720x1280");

        student.adapter.setBeautyLevel(5);
        student.adapter.setWhitenessLevel(3);
        Object beauty = TRTCCloud.sharedInstance(student.app).getBeautyManager();
        assertEquals(5f, ReflectionHelpers.<Float>getField(beauty, "beautyLevel"), 0);
        // The beauty manager stores the levels as floats, and a delta of 0 demands exact values.
        assertEquals(3f, ReflectionHelpers.<Float>getField(beauty, "whitenessLevel"), 0);
        student.leave();
        teacher.leave();
    }
}
