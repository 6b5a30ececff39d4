/*
 * Checks the teacher's recorder and the player of LiveRoom end to end over MediaRoom. Publications
 * are observed either by a second room member's player or by a MediaListener joined to the
 * MediaRoom directly. Waiting is done with idleUntil on predicates over view state, over the
 * listener's maps, or over the latest value of TestObservers subscribed to the up and down
 * packet-loss statistics. Every test ends by quitting its rooms through quit, which blocks until
 * the room's RTC engine is released; the TRTC test runs two room pairs one after another in a
 * loop.
 */
package com.baijiayun.livecore.wrapper;

import static com.baijiayun.bjyrtcengine.RtcClient.idleUntil;
import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.bjyrtcengine.RtcClient;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDownPacketLossRateModel;
import com.baijiayun.livecore.models.LPUpPacketLossRateModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import org.jaltavia.sdk.adapter.trtc.TrtcAdapter;
import org.jaltavia.stub.MediaRoom;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.observers.TestObserver;

/**
 * The recorder and the player of a teacher and a student, each entered as the UI enters (the
 * student from an app of its own, as on a second device), over the media room stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * One room server shared by every test in the class.
     */
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * A third member of the room's media: the users there and their streams as published.
     */
    public static class MediaListener implements MediaRoom.Member {
        /**
         * Used as a set: each user id maps to itself.
         */
        public final Map<String, String> users = new ConcurrentHashMap<>();
        /**
         * Holds each user's latest publication; a new one for the same user replaces the old.
         */
        public final Map<String, MediaRoom.Publication> streams = new ConcurrentHashMap<>();

        public MediaListener(long roomId) {
            // Joins as user 99 with role listener, a number none of the tests enters a room with.
            MediaRoom.join(String.valueOf(roomId), "99", null, "listener", this);
        }

        /**
         * True only when a publication exists and its audio flag, video flag and first layer's
         * second figure all match, e.g. streams("1", true, true, 720) after the definition is set
         * to 720.
         */
        boolean streams(String userId, boolean audio, boolean video, int height) {
            MediaRoom.Publication stream = streams.get(userId);
            return stream != null && stream.audio == audio && stream.video == video && stream.layers[0][1] == height;
        }

        /** The user's stream sends audio at the bitrate. */
        public boolean sendsAudio(String userId, int kbps) {
            MediaRoom.Publication stream = streams.get(userId);
            return stream != null && stream.audio && stream.audioKbps == kbps;
        }

        @Override
        public void onJoinResult(int code) {
        }

        @Override
        public void onUserJoined(String userId, String info) {
            users.put(userId, userId);
        }

        @Override
        public void onUserLeft(String userId) {
            users.remove(userId);
        }

        @Override
        public void onPublished(MediaRoom.Publication publication) {
            // Keyed by publication.userId, so onUnpublished for that user removes it.
            streams.put(publication.userId, publication);
        }

        @Override
        public void onUnpublished(MediaRoom.Publication publication) {
            streams.remove(publication.userId);
        }

        @Override
        public void onPublicationChanged(MediaRoom.Publication publication) {
        }
    }

    /** The video renderer in the view, null when there is none. */
    private static SurfaceViewRenderer renderer(View view) {
        // Depth-first: the view itself, then each child in order; the first renderer found wins.
        if (view instanceof SurfaceViewRenderer) return (SurfaceViewRenderer) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceViewRenderer renderer = renderer(((ViewGroup) view).getChildAt(i));
            if (renderer != null) return renderer;
        }
        return null;
    }

    /** The view's video shows frames: its renderer turned dark gray. */
    public static boolean showsVideo(View view) {
        SurfaceViewRenderer renderer = renderer(view);
        // A renderer whose background is not a ColorDrawable counts as showing nothing.
        return renderer != null && renderer.getBackground() instanceof ColorDrawable && ((ColorDrawable) renderer.getBackground()).getColor() == Color.DKGRAY;
    }

    /** Quits the room and waits until its RTC engine is released. */
    private static void quit(LiveRoom room) {
        // Looked up before quitRoom, so the wait below is on the engine this room used.
        Object engine = RtcClient.engine((Application) room.getContext());
        room.quitRoom();
        RtcClient.awaitReleased(engine);
    }

    @Test
    public void theTeachersPreviewAndStreamShowAtTheStudentWithTheirStatistics() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        // RtcClient.engine takes the Application, so quit waits on each room's own engine.
        LiveRoom student = enter(RtcClient.secondApp(), joinUrl(roomId, "2", "student"));
        // Subscribed before any media starts; the checks below read only the most recent value.
        TestObserver<LPUpPacketLossRateModel> upload = teacher.getRecorder().getObservableOfUpPacketLossRate().test();
        TestObserver<LPDownPacketLossRateModel> download = student.getPlayer().getObservableOfDownPacketLossRate().test();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(screen);
        LPCameraView preview = new LPCameraView(screen);
        FrameLayout remote = new FrameLayout(screen);
        layout.addView(preview, new LinearLayout.LayoutParams(320, 240));
        layout.addView(remote, new LinearLayout.LayoutParams(320, 240));
        screen.setContentView(layout);

        teacher.getRecorder().setPreview(preview);
        teacher.getRecorder().attachVideo();
        teacher.getRecorder().attachAudio();
        // Plays user 1, the teacher, into remote; the renderer is put inside remote, which is why
        // stopPlaying empties it below.
        student.getPlayer().play("1", remote);
        // All four at once: both renderers show frames and each side has reported at least one
        // statistics value.
        idleUntil(() -> showsVideo(preview) && showsVideo(remote) && upload.valueCount() > 0 && download.valueCount() > 0);
        LPUpPacketLossRateModel sent = upload.values().get(upload.valueCount() - 1);
        assertTrue(sent.videoBitrateSent > 0 && sent.audioBitrateSent > 0);
        assertTrue(download.values().get(download.valueCount() - 1).videoBitrateReceived > 0);
        teacher.requestMirrorMode(true, false);
        // The preview renderer's private mirror field, read by reflection, must turn true.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(renderer(preview), "mirror"));
        // The recorder starts on the front camera; one switch leaves it on the back, as the
        // adapter reports.
        teacher.getRecorder().switchCamera();
        assertFalse(teacher.getRtcAdapter().isFrontCamera());

        student.getPlayer().stopPlaying("1");
        assertEquals(0, remote.getChildCount());
        quit(teacher);
        quit(student);
    }

    @Test
    public void theTeachersMicCameraAndDefinitionReachTheRoomsMediaAndQuitLeavesIt() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        MediaListener media = new MediaListener(roomId);

        teacher.getRecorder().attachAudio();
        teacher.getRecorder().attachVideo();
        // Audio and video on, with the first layer at 240 before any definition is set.
        idleUntil(() -> media.users.containsKey("1") && media.streams("1", true, true, 240));
        teacher.getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._720);
        idleUntil(() -> media.streams("1", true, true, 720));
        // Dropping the mic keeps the publication; only its audio flag turns false.
        teacher.getRecorder().detachAudio();
        idleUntil(() -> media.streams("1", false, true, 720));
        // Stopping publishing removes the publication as a whole.
        teacher.getRecorder().stopPublishing();
        idleUntil(() -> !media.streams.containsKey("1"));

        // Video alone republishes, keeping the 720 definition and the mic still off.
        teacher.getRecorder().attachVideo();
        idleUntil(() -> media.streams("1", false, true, 720));
        quit(teacher);
        // Quitting both leaves the MediaRoom and withdraws the stream.
        idleUntil(() -> !media.users.containsKey("1") && !media.streams.containsKey("1"));
    }

    @Test
    public void aRoomOnTheTrtcEnginePublishesAndPlaysThroughTrtcAdapter() throws Exception {
        // The TRTC SDK is one per process: the teacher publishes on it, then the student plays on it.
        for (boolean teacherOnTrtc : new boolean[]{true, false}) {
            long roomId = newRoomId();
            // Appended to the join URL of just one side per pass: the teacher in the first pass,
            // the student in the second.
            String trtc = "&engine_type=BJY_ENGINE_TYPE_BRTC_TRTC";
            LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher") + (teacherOnTrtc ? trtc : ""));
            LiveRoom student = enter(RtcClient.secondApp(), joinUrl(roomId, "2", "student") + (teacherOnTrtc ? "" : trtc));
            TestObserver<LPDownPacketLossRateModel> download = student.getPlayer().getObservableOfDownPacketLossRate().test();
            teacher.getRecorder().attachVideo();
            student.getPlayer().play("1", new FrameLayout(student.getContext()));
            // Waits until the student actually receives video, whichever side runs TRTC.
            idleUntil(() -> download.valueCount() > 0 && download.values().get(download.valueCount() - 1).videoBitrateReceived > 0);
            // Only the side given the engine_type parameter is checked to hold a TrtcAdapter.
            assertTrue(RtcClient.engine((Application) (teacherOnTrtc ? teacher : student).getContext()) instanceof TrtcAdapter);
            quit(teacher);
            quit(student);
        }
    }

    @Test
    public void aDefinitionChangeKeepsTheMicOffAndTheUploadStatisticsGoingOn() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        MediaListener media = new MediaListener(roomId);
        // Subscribed before the definition change so the waits can see reports from after it.
        TestObserver<LPUpPacketLossRateModel> upload = teacher.getRecorder().getObservableOfUpPacketLossRate().test();

        teacher.getRecorder().attachVideo();
        // Video only: the audio flag stays false at 240.
        idleUntil(() -> media.streams("1", false, true, 240));
        // The mic was never attached, and the 720 publication below must still carry no audio.
        teacher.getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._720);
        // The rebuilt stream's own figures: the 720p layer's bitrate.
        idleUntil(() -> media.streams("1", false, true, 720) && upload.valueCount() > 0
                && upload.values().get(upload.valueCount() - 1).videoBitrateSent == media.streams.get("1").layers[0][2]);
        quit(teacher);
    }
}
