package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livecore.RoomServerRule;
import com.nj.baijiayun.AppHost;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The group class example: starts the room server stand-in, enters a student, opens the group
 * class's screen as the teacher, opens two documents and maximizes the first (the tab strip
 * shows), and writes the screen to target/groupclass.png and its visible texts to
 * target/groupclass.txt.
 * Run: mvn test -Dtest=GroupClassHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class GroupClassHost {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    @Test
    public void run() throws Exception {
        long roomId = RoomServerRule.newRoomId();
        RoomServerRule.enter(RoomServerRule.joinUrl(roomId, "2", "student"));
        GroupClassActivity activity = GroupClass.open(roomId, "1", "teacher");
        IRouter router = activity.getRouter();
        router.getSubjectByKey(EventKey.OpenPPTWindow).onNext("Lesson 1.pptx");
        router.getSubjectByKey(EventKey.OpenPPTWindow).onNext("Exercises.pdf");
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).peek().maxInSync();
        GroupClass.settle();
        AppHost.write(activity, "target/groupclass");
    }
}
