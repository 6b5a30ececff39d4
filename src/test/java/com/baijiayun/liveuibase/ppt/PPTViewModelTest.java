/*
 * Drives PPTViewModel and the student's RouterViewModel through real room screens and asserts the
 * LiveData they expose. enter() gives every test a fresh room on the shared room server, with a
 * teacher as user 1 and a student as user 2. RxJava's computation scheduler is swapped for a
 * TestScheduler, so timed countdowns move only through advance(), and reset() restores it.
 * Server-driven changes are awaited with idleUntil, while local clicks are asserted directly. The
 * speak-apply status reads 1 after a hand-up, 2 once agreed or forced, and 0 after a cancel,
 * timeout, refusal or close.
 */
package com.baijiayun.liveuibase.ppt;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PPTViewModelTest {
    /**
     * One server serves the whole class, and rooms stay apart only because each test takes a new
     * room id.
     */
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();
    /**
     * Virtual clock: countdowns scheduled on the computation scheduler advance only when advance()
     * moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    private long roomId;
    private LiveRoomActivity teacher;
    private LiveRoomActivity student;
    private PPTViewModel studentPPT;
    private RouterViewModel studentRouter;

    @Before
    public void enter() throws Exception {
        // The handler is installed before any screen opens, so timers created while entering
        // already use the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        roomId = newRoomId();
        teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        studentPPT = new ViewModelProvider(student).get(PPTViewModel.class);
        studentRouter = student.getRouterViewModel();
    }

    @After
    public void reset() {
        // Restores the default schedulers so the virtual clock does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks the teacher's class-start button and waits until the student's room reports it.
     * Hand-ups and forced speaking need a started class, as the error toast at the first hand-up
     * shows.
     */
    private void startClass() throws InterruptedException {
        click(teacher, R.id.live_room_class_start);
        idleUntil(() -> student.getLiveRoom().isClassStarted());
        assertTrue(new ViewModelProvider(teacher).get(PPTViewModel.class).getEnableSpeakerMode().getValue());
    }

    private static PPTViewModel ppt(LiveRoomActivity screen) {
        return new ViewModelProvider(screen).get(PPTViewModel.class);
    }

    /**
     * Moving the clock only fires the timers, and idling the main looper delivers whatever they
     * post to the UI thread before an assertion reads it.
     */
    private void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls because status changes caused by the teacher arrive from the server, not from a local
     * click.
     */
    private void waitForStatus(int status) throws InterruptedException {
        idleUntil(() -> studentRouter.getSpeakApplyStatus().getValue() == status);
    }

    @Test
    public void speakApplyCountsDownIsCanceledTimesOutAndIsAnsweredByTheTeacher() throws Exception {
        click(student, R.id.live_room_hand_up);
        // Before the class starts, a hand-up is refused with a toast and no application is made.
        assertEquals(student.getString(R.string.live_hand_up_error), ShadowToast.getTextOfLatestToast());
        startClass();
        LiveRoom teacherRoom = teacher.getLiveRoom();

        click(student, R.id.live_room_hand_up);
        // Status 1 is set locally at the click, before the teacher has received the application.
        assertEquals(1, (int) studentRouter.getSpeakApplyStatus().getValue());
        idleUntil(() -> teacher.getRouterViewModel().getHandsupList().getValue().size() == 1);
        advance(3);
        // The countdown starts at 30 and 3 virtual seconds leave 27, matching the timeout at 30
        // seconds below.
        assertEquals(27, (int) studentPPT.getShowSpeakApplyCountDown().getValue().getFirst());

        // A second click while applying cancels the application and clears it from the teacher's
        // list.
        click(student, R.id.live_room_hand_up);
        assertEquals(0, (int) studentRouter.getSpeakApplyStatus().getValue());
        assertNotNull(studentPPT.getShowSpeakApplyCanceled().getValue());
        idleUntil(() -> teacher.getRouterViewModel().getHandsupList().getValue().isEmpty());

        click(student, R.id.live_room_hand_up);
        // A fresh application left for the full 30 virtual seconds times out, resets the status to
        // 0 and shows the timeout toast.
        advance(30);
        assertEquals(0, (int) studentRouter.getSpeakApplyStatus().getValue());
        assertEquals(student.getString(R.string.live_media_speak_apply_timeout), ShadowToast.getTextOfLatestToast());

        click(student, R.id.live_room_hand_up);
        idleUntil(() -> teacherRoom.getSpeakQueueVM().getApplyList().size() == 1);
        // Student id "2" is the user number given to joinUrl in enter().
        teacherRoom.getSpeakQueueVM().answerSpeakApply("2", true);
        waitForStatus(2);
        assertFalse(studentPPT.getShowSpeakApplyAgreed().getValue());
        idleUntil(() -> student.getLiveRoom().getRecorder().isAudioAttached());

        // A hand-up click while speaking ends speaking, so the status drops to 0 and the recorder
        // stops publishing.
        click(student, R.id.live_room_hand_up);
        assertEquals(0, (int) studentRouter.getSpeakApplyStatus().getValue());
        assertFalse(student.getLiveRoom().getRecorder().isPublishing());

        click(student, R.id.live_room_hand_up);
        idleUntil(() -> teacherRoom.getSpeakQueueVM().getApplyList().size() == 1);
        teacherRoom.getSpeakQueueVM().answerSpeakApply("2", false);
        idleUntil(() -> studentPPT.getShowSpeakApplyDisagreed().getValue() != null);
        assertEquals(0, (int) studentRouter.getSpeakApplyStatus().getValue());
        // A refusal must not reach the teacher as the speaker-list-full tip.
        assertFalse(ShadowToast.showedToast(teacher.getString(R.string.live_speaker_is_full_tip)));
    }

    @Test
    public void forcedSpeakAndCloseTogglesAndDrawingPermission() throws Exception {
        startClass();
        LiveRoom teacherRoom = teacher.getLiveRoom();
        LiveRoom studentRoom = student.getLiveRoom();

        teacherRoom.getSpeakQueueVM().controlRemoteSpeak("2", true, false);
        waitForStatus(2);
        // The forced-speak dialog carries the audio-only tip, and the student's audio then
        // attaches without any click.
        assertEquals(R.string.live_force_speak_tip_audio, (int) studentPPT.getShowForceSpeakDlg().getValue());
        idleUntil(() -> studentRoom.getRecorder().isAudioAttached() && Boolean.TRUE.equals(studentPPT.getShowAudioStatus().getValue()));
        teacherRoom.getSpeakQueueVM().controlRemoteSpeak("2", false, false);
        waitForStatus(0);
        assertFalse(studentRoom.getRecorder().isPublishing());

        // The mic button toggles, so the first click attaches audio and the second detaches it.
        click(student, R.id.live_room_mic);
        assertTrue(studentRoom.getRecorder().isAudioAttached());
        click(student, R.id.live_room_mic);
        assertFalse(studentRoom.getRecorder().isAudioAttached());
        click(student, R.id.live_room_camera);
        // The camera state is posted back to the main thread, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(studentRoom.getRecorder().isVideoAttached());
        assertTrue(studentPPT.getShowVideoStatus().getValue());

        ShapeChangeData shape = new ShapeChangeData(BaseUIConstant.SelectSrc.Brush, LPConstants.PPTEditMode.ShapeMode, LPConstants.ShapeType.Doodle);
        studentPPT.changeDrawing(shape);
        shadowOf(Looper.getMainLooper()).idle();
        // Without drawing permission, a shape change is refused with the can't-draw toast and no
        // navigation.
        assertEquals(student.getString(R.string.live_cant_draw), ShadowToast.getTextOfLatestToast());
        teacherRoom.getSpeakQueueVM().requestStudentDrawingAuth("2", true);
        idleUntil(() -> studentRoom.getSpeakQueueVM().isStudentDrawingAuth());
        // The draw button is checked only after one virtual second passes and the main looper is
        // idled.
        advance(1);
        assertTrue(studentPPT.getShowPPTDrawBtn().getValue());
        studentPPT.changeDrawing(shape);
        // With permission granted, the same shape change navigates the router to drawing in the
        // shape edit mode.
        assertEquals(LPConstants.PPTEditMode.ShapeMode, studentRouter.getActionNavigateToPPTDrawing().getValue().getPptEditMode());
    }

    @Test
    public void anAudioRoomRefusesTheCameraAndAVideoRoomOpensIt() throws Exception {
        // A third user joins the same room with media_type=Audio. The camera click is refused with
        // a toast and nothing is published, while the normal student's camera opens.
        LiveRoomActivity audio = RoomScreens.open(joinUrl(roomId, "3", "student") + "&media_type=Audio");
        click(audio, R.id.live_room_camera);
        assertEquals(audio.getString(R.string.live_audio_room_error), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.getLiveRoom().getRecorder().isPublishing());
        click(student, R.id.live_room_camera);
        assertTrue(student.getLiveRoom().getRecorder().isVideoAttached());
    }

    @Test
    public void anAgreedSpeakApplyOpensTheCameraWithTheMicOnlyWhereTheRoomOpensItByItself() throws Exception {
        startClass();
        // User 3 joins with auto_open_camera=true. Once both applications are agreed, only that
        // user gets video with audio, and user 2 gets audio alone.
        LiveRoomActivity auto = RoomScreens.open(joinUrl(roomId, "3", "student") + "&auto_open_camera=true");
        LiveRoom teacherRoom = teacher.getLiveRoom();
        click(student, R.id.live_room_hand_up);
        click(auto, R.id.live_room_hand_up);
        // Both applications must be queued before the teacher answers, so each answer finds a
        // pending apply.
        idleUntil(() -> teacherRoom.getSpeakQueueVM().getApplyList().size() == 2);
        teacherRoom.getSpeakQueueVM().answerSpeakApply("2", true);
        teacherRoom.getSpeakQueueVM().answerSpeakApply("3", true);
        idleUntil(() -> auto.getLiveRoom().getRecorder().isAudioAttached() && student.getLiveRoom().getRecorder().isAudioAttached());
        assertTrue(auto.getLiveRoom().getRecorder().isVideoAttached());
        assertFalse(student.getLiveRoom().getRecorder().isVideoAttached());
    }

    @Test
    public void anAssistantMayNotStartAMockLiveClassAndAnAuditionRoomSetsAudition() throws Exception {
        LPAdminAuthModel auth = new LPAdminAuthModel();
        auth.classStartEnd = true;
        teacher.getLiveRoom().send("admin_auth", auth, "admin_auth", null, false);
        // Waiting for the student's copy of the admin auth makes sure the broadcast is done before
        // the assistants enter.
        idleUntil(() -> student.getLiveRoom().getAdminAuth() != null);
        // The mock-live assistant gets no visible class-start button while the normal assistant
        // does, and only the audition URL sets the audition value.
        LiveRoomActivity mock = RoomScreens.open(joinUrl(roomId, "3", "assistant") + "&mock_live=true&audition=true");
        LiveRoomActivity normal = RoomScreens.open(joinUrl(roomId, "4", "assistant"));
        assertFalse(mock.findViewById(R.id.live_room_class_start).isShown());
        assertTrue(normal.findViewById(R.id.live_room_class_start).isShown());
        assertNotNull(ppt(mock).getSetAudition().getValue());
        assertNull(ppt(normal).getSetAudition().getValue());
    }

    @Test
    public void aPartnerConfigThatNeedsNoGrantEnablesTheBrushOfAStudentMadeToSpeak() throws Exception {
        startClass();
        // User 3 joins with live_disable_grant_student_brush=1. After both students are forced to
        // speak, only that one's force-speak value is true.
        PPTViewModel free = ppt(RoomScreens.open(joinUrl(roomId, "3", "student") + "&live_disable_grant_student_brush=1"));
        teacher.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak("2", true, false);
        teacher.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak("3", true, false);
        // Both values arrive from the server, so the test waits until neither is null before
        // comparing them.
        idleUntil(() -> studentPPT.getShowForceSpeak().getValue() != null && free.getShowForceSpeak().getValue() != null);
        assertFalse(studentPPT.getShowForceSpeak().getValue());
        assertTrue(free.getShowForceSpeak().getValue());
    }
}
