/*
 * Robolectric tests of the small blackboard student picker a teacher opens from the status bar.
 * One list shows online students with select buttons, and a second list shows the chosen ones. A
 * count label and the start button follow the choice: start is disabled with no one chosen and
 * enabled with two. Students enter as plain live rooms through RoomServerRule, and the picker is
 * read only after the teacher's online user list has caught up. The last part builds a picker
 * directly to check that a preset choice shows in its count.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.baijiayun.groupclassui.global.GroupClass.settle;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SbbStudentSelectViewTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    private static String text(GroupClassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the name in the row-th child currently laid out, which is a position on screen, not an
     * adapter position.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.sbb_name_tv)).getText().toString();
    }

    @Test
    public void theTeacherPicksOnlineStudents() throws Exception {
        long roomId = RoomServerRule.newRoomId();
        GroupClassActivity teacher = GroupClass.open(roomId, "1", "teacher");
        List<LiveRoom> students = new ArrayList<>();
        // Nine students with user numbers 10 to 18 enter the teacher's room, and the picker opens
        // only once the teacher's view model lists all nine.
        for (int i = 0; i < 9; i++) {
            students.add(RoomServerRule.enter(RoomServerRule.joinUrl(roomId, String.valueOf(10 + i), "student")));
        }
        LiveRoom liveRoom = teacher.getRouter().getLiveRoom();
        idleUntil(() -> liveRoom.getOnlineUserVM().getStudentList().size() == 9);

        click(teacher.findViewById(R.id.bjy_group_status_bar_small_blackboard));
        RecyclerView list = teacher.findViewById(R.id.sbb_student_recycler_view);
        RecyclerView selected = teacher.findViewById(R.id.sbb_student_select_recycler_view);
        View start = teacher.findViewById(R.id.sbb_window_start);
        assertEquals("学生9人", text(teacher, R.id.sbb_student_count_tv));
        assertEquals(View.GONE, teacher.findViewById(R.id.sbb_no_student_tv).getVisibility());
        assertFalse(start.isEnabled());

        // After scrolling far past the end of the list, this subscriber must have received exactly
        // one online user list.
        TestObserver<List<IUserModel>> online = liveRoom.getOnlineUserVM().getObservableOfOnlineUser().test();
        list.scrollBy(0, 10_000);
        settle();
        assertEquals(1, online.valueCount());

        list.scrollToPosition(0);
        settle();
        // Selecting the first two rows copies them in order into the selected list, so the second
        // entry of each list shows the same name.
        click(list.getChildAt(0).findViewById(R.id.sbb_select_iv));
        click(list.getChildAt(1).findViewById(R.id.sbb_select_iv));
        assertEquals("已选择2人", text(teacher, R.id.sbb_student_select_count_tv));
        assertEquals(name(list, 1), name(selected, 1));
        assertTrue(start.isEnabled());

        // Unselecting from the selected list also clears the mark on the matching row of the full
        // list and drops the count to 1.
        click(selected.getChildAt(0).findViewById(R.id.sbb_select_iv));
        assertEquals("已选择1人", text(teacher, R.id.sbb_student_select_count_tv));
        assertFalse(list.getChildAt(0).findViewById(R.id.sbb_select_iv).isSelected());

        // The clear button empties the selected list and disables start again.
        click(teacher.findViewById(R.id.sbb_student_clear_iv));
        assertEquals(0, selected.getChildCount());
        assertEquals("已选择0人", text(teacher, R.id.sbb_student_select_count_tv));
        assertFalse(start.isEnabled());

        // A chosen student who then quits leaves both lists: the third row now shows someone else,
        // the selection is empty, and start is disabled.
        click(list.getChildAt(2).findViewById(R.id.sbb_select_iv));
        String leaving = name(list, 2);
        students.get(2).quitRoom();
        idleUntil(() -> liveRoom.getOnlineUserVM().getStudentList().size() == 8);
        settle();
        assertEquals(0, selected.getChildCount());
        assertFalse(name(list, 2).equals(leaving));
        assertEquals("已选择0人", text(teacher, R.id.sbb_student_select_count_tv));
        assertFalse(start.isEnabled());

        // A choice preset by the caller shows in the count.
        FrameLayout container = new FrameLayout(teacher);
        // A picker built on a new FrameLayout: createView fills the container, then setSelectList
        // is given the first two online students, and the count is read from that container.
        SbbStudentSelectView preset = new SbbStudentSelectView(teacher.getRouter(), container);
        preset.createView();
        preset.setSelectList(liveRoom.getOnlineUserVM().getStudentList().subList(0, 2));
        assertEquals("已选择2人", ((TextView) container.findViewById(R.id.sbb_student_select_count_tv)).getText().toString());
    }

    @Test
    public void theStudentCountFollowsStudentsComingAndGoing() throws Exception {
        // The count label follows one student entering and quitting while the picker stays open,
        // starting and ending at 0.
        long roomId = RoomServerRule.newRoomId();
        GroupClassActivity teacher = GroupClass.open(roomId, "1", "teacher");
        click(teacher.findViewById(R.id.bjy_group_status_bar_small_blackboard));
        assertEquals("学生0人", text(teacher, R.id.sbb_student_count_tv));
        LiveRoom student = RoomServerRule.enter(RoomServerRule.joinUrl(roomId, "10", "student"));
        idleUntil(() -> text(teacher, R.id.sbb_student_count_tv).equals("学生1人"));
        student.quitRoom();
        idleUntil(() -> text(teacher, R.id.sbb_student_count_tv).equals("学生0人"));
    }
}
