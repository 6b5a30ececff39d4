/*
 * Robolectric tests of LiveRoom with no UI, run against the server the class rule starts. Each
 * test enters teacher and student rooms through RoomServerRule, which uses the same LoadingWindow
 * path as the UI. One side then sends a request, and idleUntil waits until the other side's
 * observable or view model reflects it. Every test takes a new room id, so users and class state
 * never carry over between tests. The speak apply test swaps the RxJava computation scheduler for
 * a TestScheduler to drive its time out, and resets the plugins in a finally block.
 */
package com.baijiayun.livecore.context;

import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.load;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResShelfUpdateModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * True while the room's online user view model can find the user by id; false once the user's
     * departure has been handled.
     */
    private static boolean hasUser(LiveRoom room, IUserModel user) {
        return room.getOnlineUserVM().getUserById(user.getUserId()) != null;
    }

    @Test
    public void entersFromTheJoinUrlQuitsAndReconnectsToTheSameRoom() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        // The student's room id and user type come from the room_id and user_role parameters of
        // the join URL.
        assertEquals(roomId, student.getRoomId());
        assertEquals(LPConstants.LPUserType.Student, student.getCurrentUser().getType());
        assertTrue(hasUser(student, teacher.getCurrentUser()));

        // Loading again with the existing room and no URL returns that same LiveRoom instance,
        // which can then start the class.
        assertSame(teacher, load(teacher, null));
        teacher.requestClassStart();
        idleUntil(student::isClassStarted);

        // The observer is attached before the teacher quits, and the wait needs both one user-out
        // event and the teacher's absence from the student's list.
        TestObserver<IUserModel> out = student.getOnlineUserVM().getObservableOfUserOut().test();
        teacher.quitRoom();
        idleUntil(() -> out.valueCount() == 1 && !hasUser(student, teacher.getCurrentUser()));

        // A join URL without user_number or user_name is refused, so load returns an LPError with
        // CODE_ERROR_JOIN_URL instead of a room.
        LPError error = (LPError) load(null, "https://join.example/room?room_id=" + roomId + "&user_role=student");
        assertEquals(LPError.CODE_ERROR_JOIN_URL, error.getCode());
    }

    @Test
    public void aUserNumberThatIsNotAWholeNumberIsRefused() throws Exception {
        long roomId = newRoomId();
        // A user number with letters, such as t-1, is refused, while 1001 enters and keeps its
        // number exactly as given.
        LPError error = (LPError) load(null, joinUrl(roomId, "t-1", "student"));
        assertEquals(LPError.CODE_ERROR_JOIN_URL, error.getCode());
        assertEquals("1001", enter(joinUrl(roomId, "1001", "student")).getCurrentUser().getNumber());
    }

    @Test
    public void classStartAndEndByTheTeacherReachTheStudent() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        // Both observers subscribe before the requests so that each single start or end event is
        // counted.
        TestObserver<Integer> start = student.getObservableOfClassStart().test();
        TestObserver<Integer> end = student.getObservableOfClassEnd().test();

        teacher.requestClassStart();
        idleUntil(() -> start.valueCount() == 1);
        assertTrue(student.isClassStarted());
        assertTrue(teacher.isClassStarted());
        // A third user who enters after the start sees the class already started.
        assertTrue(enter(joinUrl(roomId, "3", "student")).isClassStarted());

        teacher.requestClassEnd();
        idleUntil(() -> end.valueCount() == 1);
        assertFalse(student.isClassStarted());
    }

    @Test
    public void usersComeAndGoAndASecondLoginOrAKickOutEndsAClient() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        // The teacher's user-out observer is taken before any student enters, so the one departure
        // awaited at the end is counted.
        TestObserver<IUserModel> out = teacher.getOnlineUserVM().getObservableOfUserOut().test();
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        idleUntil(() -> teacher.getOnlineUserVM().getStudentList().size() == 1);

        TestObserver<ILoginConflictModel> conflict = student.getObservableOfLoginConflict().test();
        // Entering again with the same user number ends the first client with a login conflict
        // whose end type is Android.
        LiveRoom again = enter(joinUrl(roomId, "2", "student"));
        idleUntil(() -> conflict.valueCount() == 1);
        assertEquals(LPConstants.LPEndType.Android, conflict.values().get(0).getConflictEndType());

        // The teacher kicks out the second login by user id. That client gets CODE_ERROR_KICK_OUT,
        // the teacher sees one user-out event, and its student list ends empty.
        TestObserver<LPError> kickOut = again.getObservableOfKickOut().test();
        teacher.requestKickOut(again.getCurrentUser().getUserId());
        idleUntil(() -> kickOut.valueCount() == 1);
        assertEquals(LPError.CODE_ERROR_KICK_OUT, kickOut.values().get(0).getCode());
        idleUntil(() -> out.valueCount() == 1 && teacher.getOnlineUserVM().getStudentList().isEmpty());
    }

    @Test
    public void aSpeakApplyReachesTheTeacherAndTheAnswerOrATimeOutTheStudent() throws Exception {
        // With computation work on the TestScheduler, the apply count down moves only when the
        // test advances the clock. The finally block resets RxJavaPlugins so later tests get real
        // schedulers.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            long roomId = newRoomId();
            LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
            LiveRoom student = enter(joinUrl(roomId, "2", "student"));
            TestObserver<LPResRoomMediaControlModel> answers = student.getSpeakQueueVM().getObservableOfSpeakResponse().test();
            AtomicBoolean timedOut = new AtomicBoolean();
            // As PPTViewModel does, a time out withdraws the application.
            OnSpeakApplyCountDownListener countDown = new OnSpeakApplyCountDownListener() {
                @Override
                public void onTimeCountDown(int currentSecond, int totalSecond) {
                }

                @Override
                public void onTimeOut() {
                    // The flag lets the final wait tell a time out apart from any other removal of
                    // the application.
                    timedOut.set(true);
                    student.getSpeakQueueVM().cancelSpeakApply();
                }
            };

            // First round: the teacher agrees, which removes the application from its list and
            // reaches the student as one response with isApplyAgreed true.
            student.getSpeakQueueVM().requestSpeakApply(countDown);
            idleUntil(() -> teacher.getSpeakQueueVM().getApplyList().size() == 1);
            teacher.getSpeakQueueVM().answerSpeakApply(student.getCurrentUser().getUserId(), true);
            idleUntil(() -> answers.valueCount() == 1 && teacher.getSpeakQueueVM().getApplyList().isEmpty());
            assertTrue(answers.values().get(0).isApplyAgreed());

            // Second round with the same listener: no answer is given, and advancing the clock by
            // SPEAK_APPLY_SECONDS brings the time out.
            student.getSpeakQueueVM().requestSpeakApply(countDown);
            idleUntil(() -> teacher.getSpeakQueueVM().getApplyList().size() == 1);
            clock.advanceTimeBy(SpeakQueueVM.SPEAK_APPLY_SECONDS, TimeUnit.SECONDS);
            idleUntil(() -> timedOut.get() && teacher.getSpeakQueueVM().getApplyList().isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void forbidsAndTheMirrorModeSetByTheTeacherReachTheStudent() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        TestObserver<LPMirrorModeModel> mirror = student.getSpeakQueueVM().getObservableOfMirrorMode().test();

        // Three forbids and a mirror change are sent one after another, but only the mirror event
        // is awaited; the forbid states are expected to have arrived by then.
        teacher.requestForbidAllChat(LPConstants.LPForbidChatType.TYPE_ALL, true);
        teacher.requestForbidRaiseHand(true);
        teacher.requestForbidAllAudio(true);
        // requestMirrorMode(true, false) sets horizontal mirroring only, so the student's number 2
        // is in the horizontal set and the vertical set stays empty.
        teacher.requestMirrorMode(true, false);
        idleUntil(() -> mirror.valueCount() == 1);
        assertTrue(student.getForbidStatus(LPConstants.LPForbidChatType.TYPE_ALL));
        assertTrue(student.getForbidRaiseHandStatus());
        assertTrue(student.getForbidAllAudioStatus());
        assertTrue(student.getSpeakQueueVM().getHorizontalMirrorModeSet().contains("2"));
        assertTrue(student.getSpeakQueueVM().getVerticalMirrorModeSet().isEmpty());
    }

    @Test
    public void aShelfUpdateArrivesWithItsIdsActionAndTarget() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        TestObserver<LPResShelfUpdateModel> shelf = student.getObservableOfShelfUpdate().test();

        // The ids, action and target reach the student unchanged: ids 7 and 8, action 1, target
        // goods.
        teacher.requestShelfUpdate(new LPResShelfUpdateModel(new String[]{"7", "8"}, 1, "goods"));
        idleUntil(() -> shelf.valueCount() == 1);
        LPResShelfUpdateModel update = shelf.values().get(0);
        assertArrayEquals(new String[]{"7", "8"}, update.getShelfIds());
        assertEquals(1, update.getAction());
        assertEquals("goods", update.getTargetId());
    }
}
