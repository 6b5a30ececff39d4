/*
 * Checks which engine each engine type selects: the TRTC type gets a TrtcAdapter, while the Vloud
 * type and a null type both get a VloudEngine. It also checks the reported SDK version and that
 * log files appear under the app's external files directory. Finally, it checks that a join fails
 * with the engine-creation error when the native library is absent.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.NativeLibrary;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.io.File;

import org.jaltavia.sdk.BRTCEngine;
import org.jaltavia.sdk.adapter.trtc.TrtcAdapter;
import org.jaltavia.sdk.adapter.vloudcore.VloudEngine;
import org.jaltavia.stub.NativeMedia;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineSetupTest {
    @Test
    public void eachEngineTypeRunsItsEngineWithTheVersionAndLogSettings() {
        RtcClient trtc = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "token-1");
        RtcClient vloud = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-2");
        assertEquals(BRTCEngine.VERSION, trtc.adapter.getSdkVersion());
        trtc.join("room-setup", "1001");
        vloud.join("room-setup", "2002");
        trtc.await("joined");
        vloud.await("joined");
        assertTrue(trtc.engine() instanceof TrtcAdapter);
        assertTrue(vloud.engine() instanceof VloudEngine);
        vloud.await("user in 1001");
        File logs = new File(trtc.app.getExternalFilesDir(null), "bjyLogFile/log/brtc");
        // Requires only that at least one file exists in the log directory; its content is not
        // checked.
        assertTrue(logs.list().length > 0);
        vloud.leave();
        trtc.leave();
    }

    @Test
    public void anUnknownEngineTypeRunsTheNativeEngine() {
        RtcClient client = new RtcClient(true, null, "token-1");
        client.join("room-unknown", "1001");
        client.await("joined");
        assertTrue(client.engine() instanceof VloudEngine);
        client.leave();
    }

    @Test
    public void withoutTheNativeLibraryTheJoinFails() {
        // Marks the library as not loaded and uninstalls it in NativeMedia, so the engine cannot
        // be created.
        ReflectionHelpers.setStaticField(NativeLibrary.class, "libraryLoaded", false);
        NativeMedia.setInstalled("vloud_so", false);
        try {
            RtcClient client = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-1");
            client.join("room-nolib", "1001");
            client.await("error " + BRTCEngine.ERR_ENGINE_CREATE);
            client.await("join failed " + BRTCEngine.ERR_ENGINE_CREATE);
            assertEquals(null, client.engine());
        } finally {
            NativeMedia.setInstalled("vloud_so", true);
        }
    }
}
