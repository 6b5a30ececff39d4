/*
 * Drives the teacher's small-blackboard window: a teacher and three students enter one room, the
 * teacher picks all three and starts. A ViewPager then shows one WhiteboardView per picked
 * student, found by the student's number as layer id. Synthetic touches draw and select a stroke,
 * and the delete button is checked to follow the selection. The page label and the pager's
 * children are checked while paging, including a board that is destroyed when paged away and
 * rebuilt when paged back.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.baijiayun.groupclassui.global.GroupClass.settle;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallBlackboardViewTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Looks only at the pager's direct children, so it returns null for a page the pager has not
     * instantiated at the moment.
     */
    private static WhiteboardView board(ViewGroup pager, String layerId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof WhiteboardView && layerId.equals(((WhiteboardView) child).getLayerId())) {
                return (WhiteboardView) child;
            }
        }
        return null;
    }

    /**
     * Down time and event time are both now; the event comes from MotionEvent's pool, hence the
     * recycle after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Label in the form position/count name, such as 1/3 student10.
     */
    private static String page(GroupClassActivity activity) {
        return ((TextView) activity.findViewById(R.id.sbb_window_page)).getText().toString();
    }

    @Test
    public void oneWhiteboardPerPickedStudentsLayer() throws Exception {
        long roomId = RoomServerRule.newRoomId();
        GroupClassActivity teacher = GroupClass.open(roomId, "1", "teacher");
        for (int i = 0; i < 3; i++) {
            RoomServerRule.enter(RoomServerRule.joinUrl(roomId, String.valueOf(10 + i), "student"));
        }
        // The picker's rows come from this list; waiting for all three keeps getChildAt for rows 0
        // to 2 below from missing a row.
        idleUntil(() -> teacher.getRouter().getLiveRoom().getOnlineUserVM().getStudentList().size() == 3);
        click(teacher.findViewById(R.id.bjy_group_status_bar_small_blackboard));
        RecyclerView list = teacher.findViewById(R.id.sbb_student_recycler_view);
        for (int i = 0; i < 3; i++) {
            click(list.getChildAt(i).findViewById(R.id.sbb_select_iv));
        }
        click(teacher.findViewById(R.id.sbb_window_start));
        ViewPager pager = (ViewPager) ((ViewGroup) teacher.findViewById(R.id.sbb_window_container)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 student10", page(teacher));

        // A stroke from (10,10) to (60,60), then a tap on its end, which selects it and shows the
        // delete button.
        WhiteboardView first = board(pager, "10");
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 60, 60);
        touch(first, MotionEvent.ACTION_UP, 60, 60);
        touch(first, MotionEvent.ACTION_DOWN, 60, 60);
        touch(first, MotionEvent.ACTION_UP, 60, 60);
        // settle lets posted UI work run before visibility is read.
        settle();
        View delete = teacher.findViewById(R.id.sbb_window_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A tap at (200,10), off the stroke, clears the selection.
        touch(first, MotionEvent.ACTION_DOWN, 200, 10);
        touch(first, MotionEvent.ACTION_UP, 200, 10);
        settle();
        assertEquals(View.GONE, delete.getVisibility());

        View next = teacher.findViewById(R.id.sbb_window_next);
        click(next);
        click(next);
        assertEquals("3/3 student12", page(teacher));
        // The pager no longer keeps page 1 while page 3 shows, so its board is gone.
        assertNull(board(pager, "10"));
        // Next on the last page stays at index 2 rather than wrapping around.
        click(next);
        assertEquals(2, pager.getCurrentItem());

        click(teacher.findViewById(R.id.sbb_window_pre));
        click(teacher.findViewById(R.id.sbb_window_pre));
        assertEquals("1/3 student10", page(teacher));
        WhiteboardView again = board(pager, "10");
        // The rebuilt board still holds the earlier stroke: a tap at its start point selects it.
        touch(again, MotionEvent.ACTION_DOWN, 10, 10);
        touch(again, MotionEvent.ACTION_UP, 10, 10);
        settle();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete removes the stroke, so the same tap now selects nothing.
        click(delete);
        touch(again, MotionEvent.ACTION_DOWN, 10, 10);
        touch(again, MotionEvent.ACTION_UP, 10, 10);
        settle();
        assertEquals(View.GONE, delete.getVisibility());
    }
}
