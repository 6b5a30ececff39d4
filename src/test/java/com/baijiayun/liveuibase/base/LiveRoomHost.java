package com.baijiayun.liveuibase.base;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.liveuibase.R;
import com.nj.baijiayun.AppHost;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The live-room example: with the room server stand-in running, opens the room screen as a
 * teacher and as a student of one room; the teacher starts the class and opens the settings, the
 * student raises a hand and opens the Q&A. Writes target/live-room-teacher.* and
 * target/live-room-student.* (screenshot and visible texts).
 * Run: mvn test -Dtest=LiveRoomHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomHost {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    @Test
    public void run() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        click(teacher, R.id.live_room_class_start);
        click(teacher, R.id.live_room_settings);
        idleUntil(() -> student.getLiveRoom().isClassStarted());
        click(student, R.id.live_room_hand_up);
        click(student, R.id.live_room_qa);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.write(teacher, "target/live-room-teacher");
        AppHost.write(student, "target/live-room-student");
    }
}
