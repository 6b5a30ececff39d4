/*
 * Robolectric tests of two client-layer behaviours. The first joins a teacher and a student in one
 * room, checks that joining leaves the audio mode normal, toggles the teacher's phone state while
 * watching the student's view of the stream, then checks the native log tag. The second passes
 * extra parameters as JSON and checks that they reach the field trials and the audio device
 * module, and that leaving clears the module and the client's statics.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.HashMap;
import java.util.List;

import org.jaltavia.stub.NativeMedia;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallAndClientLayerTest {
    @Test
    public void aPhoneCallStopsTheMicAndTheSystemVolumeAndLogsAreSet() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Set to communication mode first, so the assertion below shows that joining puts the mode
        // back to normal.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        RtcClient[] clients = RtcClient.joined("room-call", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        teacher.publishCameraAndMic();
        student.awaitStream("1001", true, true);

        // A phone call on the teacher's side must turn the first flag of the student's view of
        // stream 1001 to false and leave the second true; ending the call restores both.
        teacher.adapter.phoneStateChanged(true);
        student.awaitStream("1001", false, true);
        teacher.adapter.phoneStateChanged(false);
        student.awaitStream("1001", true, true);

        List<ShadowLog.LogItem> nativeLogs = ShadowLog.getLogsForTag("BRTC-native");
        assertTrue(nativeLogs.stream().anyMatch(item -> item.type == Log.INFO && item.msg.contains("Joined room room-call as 2002")));
        // Nothing below INFO, meaning no verbose or debug lines, may appear under the native tag.
        assertTrue(nativeLogs.stream().noneMatch(item -> item.type < Log.INFO));
        student.leave();
        teacher.leave();
    }

    @Test
    public void theClientLayerSetsItsGlobalsFromTheExtraParametersAndTearsThemDown() {
        // The field trial's key and value are joined into one trial string, which the assertion
        // below looks for as Vloud-Trial/Enabled/.
        String extra = "{\"brtc.field.trials\":{\"Vloud-Trial/\":\"Enabled/\"},"
                + "\"brtc.audio.config\":{\"builtInaec\":true,\"builtInns\":false,\"builtInagc\":false}}";
        RtcClient client = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-1", extra);
        client.join("room-globals", "1001");
        client.await("joined");
        assertTrue(NativeMedia.fieldTrials(), NativeMedia.fieldTrials().contains("WebRTC-FlexFEC-03/Enabled/")
                && NativeMedia.fieldTrials().contains("Vloud-Trial/Enabled/"));
        JavaAudioDeviceModule module = NativeMedia.audioDeviceModule();
        assertTrue(ReflectionHelpers.<Boolean>getField(module, "useHardwareAcousticEchoCanceler"));
        assertFalse(ReflectionHelpers.<Boolean>getField(module, "useHardwareNoiseSuppressor"));
        assertFalse(ReflectionHelpers.<Boolean>getField(module, "useHardwareAutomaticGainControl"));

        client.leave();
        assertNull(NativeMedia.audioDeviceModule());
        assertTrue(ReflectionHelpers.<List<?>>getStaticField(VloudClient.class, "clients").isEmpty());
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(VloudClient.class, "initialized"));
    }
}
