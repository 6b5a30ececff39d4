/*
 * Checks that stats, volume levels, a publish freeze and a remote lag reach both clients'
 * observers when two native-engine clients join with the block settings below. The settings travel
 * in the join config, nested the way the login answer nests them.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualityStatsTest {
    /** The login answer's media settings: freeze when video runs below 100 fps, at once. */
    private static Map<String, Object> strictBlockConfig() {
        Map<String, Object> block = new HashMap<>();
        block.put("webrtcType", 2);
        block.put("streamType", 1);
        block.put("videoLossRate", 100);
        block.put("audioLossRate", 100);
        block.put("pubFps", 100);
        block.put("subFps", 100);
        block.put("win", 1);
        Map<String, Object> config = new HashMap<>();
        // One block sits in a list under block_configs, inside webrtc_ext, inside webrtc_info.
        config.put("webrtc_info", Collections.singletonMap("webrtc_ext", Collections.singletonMap("block_configs", Collections.singletonList(block))));
        return config;
    }

    @Test
    public void statsVolumesAndFreezesReachTheObservers() {
        // joined gives each client its own copy of these settings, since join adds the room and
        // user ids to the map it receives.
        RtcClient[] clients = RtcClient.joined("room-stats", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, strictBlockConfig());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];
        teacher.publishCameraAndMic();
        student.adapter.subscribe("1001", true, true, 0);
        student.adapter.play("1001", student.adapter.createVideoCanvas(false), 0);

        teacher.awaitPrefix("local stats 640x480 video 550 audio 32");
        teacher.await("volumes [1001]");
        // The upload freeze is expected on the teacher's side, and the lag for 1001 on the
        // student's.
        teacher.await("publish freeze up");
        student.awaitPrefix("remote stats 1001 640x480 video 550 audio 32");
        student.await("lag 1001");
        student.leave();
        teacher.leave();
    }
}
