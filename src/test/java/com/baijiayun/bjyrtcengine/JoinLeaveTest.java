/*
 * Joins a teacher and a student into one room and checks that each sees the other arrive and sees
 * the student leave, with the MediaRoom reports holding a join action and a quit reason. A join
 * with an empty token must fail with the room's token error, and the teacher must never see that
 * student.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import org.jaltavia.stub.MediaRoom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinLeaveTest {
    @Test
    public void usersArriveAndGoWithTheJoinAndLeaveReports() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "token-1");
        RtcClient student = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "token-2");
        teacher.join("room-join", "1001");
        teacher.await("joined");
        student.join("room-join", "2002");
        student.await("joined");
        student.await("user in 1001");
        teacher.await("user in 2002");

        student.leave();
        teacher.await("user out 2002");
        // Another user's departure must not raise the teacher's own left event.
        assertFalse(teacher.heard("left"));
        teacher.leave();
        String reports = MediaRoom.reports("room-join").toString();
        assertTrue(reports, reports.contains("\"action\":\"joinRoom\"") && reports.contains("\"reason\":\"Quit\""));
    }

    @Test
    public void aJoinWithoutTokenFailsAndNobodySeesTheUser() {
        RtcClient teacher = new RtcClient(true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "token-1");
        RtcClient student = new RtcClient(false, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, "");
        teacher.join("room-refused", "1001");
        teacher.await("joined");
        student.join("room-refused", "2002");
        student.await("join failed " + MediaRoom.ERR_TOKEN);
        // Waits until the failed client has dropped its engine before the teacher leaves.
        RtcClient.idleUntil(() -> student.engine() == null);
        teacher.leave();
        assertFalse(teacher.heard("user in"));
    }
}
