package com.baijiayun.livecore.context;

import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.load;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.models.imodels.IUserModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    private static boolean hasUser(LiveRoom room, IUserModel user) {
        return room.getOnlineUserVM().getUserById(user.getUserId()) != null;
    }

    @Test
    public void entersFromTheJoinUrlQuitsAndReconnectsToTheSameRoom() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        assertEquals(roomId, student.getRoomId());
        assertEquals(LPConstants.LPUserType.Student, student.getCurrentUser().getType());
        assertTrue(hasUser(student, teacher.getCurrentUser()));

        assertSame(teacher, load(teacher, null));
        idleUntil(() -> hasUser(student, teacher.getCurrentUser()));

        teacher.quitRoom();
        idleUntil(() -> !hasUser(student, teacher.getCurrentUser()));

        LPError error = (LPError) load(null, "https://join.example/room?room_id=" + roomId + "&user_role=student");
        assertEquals(LPError.CODE_ERROR_JOIN_URL, error.getCode());
    }

    @Test
    public void classStartAndEndByTheTeacherReachTheStudent() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        TestObserver<Integer> start = student.getObservableOfClassStart().test();
        TestObserver<Integer> end = student.getObservableOfClassEnd().test();

        teacher.requestClassStart();
        idleUntil(() -> start.valueCount() == 1);
        assertTrue(student.isClassStarted());
        assertTrue(teacher.isClassStarted());
        assertTrue(enter(joinUrl(roomId, "3", "student")).isClassStarted());

        teacher.requestClassEnd();
        idleUntil(() -> end.valueCount() == 1);
        assertFalse(student.isClassStarted());
    }
}
