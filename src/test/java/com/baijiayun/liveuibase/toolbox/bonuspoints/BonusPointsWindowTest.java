/*
 * Checks the bonus-points window. A teacher awards points to two students and reads the ranking
 * rows in the toolbox. The teacher then picks a top-N option from a popup and opens the help
 * popup, and the student sees only their own row. Helpers flatten a view tree into its texts, open
 * the ranking with a short idle, and fetch the newest popup through Robolectric's application
 * shadow.
 */
package com.baijiayun.liveuibase.toolbox.bonuspoints;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBonusPointsRankListModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class BonusPointsWindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Collects texts depth-first in preorder, so rows appear top to bottom. Views without text add
     * nothing, and a tree with no TextView gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> openRanking(LiveRoomActivity screen) {
        click(screen, R.id.live_room_bonus_points);
        // A 100 ms idle lets the delayed work that fills the toolbox page run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(inToolbox(screen, R.id.bonus_points_viewpager));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theTeacherAwardsAndRanksTheStudentSeesTheirOwn() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        // User 3 enters through the server rule alone, with no screen. The teacher waits until
        // that user is online so the award to "3" applies.
        RoomServerRule.enter(joinUrl(roomId, "3", "student"));
        idleUntil(() -> teacher.getLiveRoom().getOnlineUserVM().getUserById("3") != null);
        teacher.getLiveRoom().getToolBoxVM().requestAwardBonusPoints("2", 5);
        teacher.getLiveRoom().getToolBoxVM().requestAwardBonusPoints("3", 8);
        // Awards add up: student 2 has 5 + 1 = 6 and student 3 has 8, so student3 ranks first with
        // 8.
        teacher.getLiveRoom().getToolBoxVM().requestAwardBonusPoints("2", 1);

        List<String> ranking = openRanking(teacher);
        assertEquals(teacher.getString(R.string.base_bonus_points_rank), ((TextView) inToolbox(teacher, R.id.title_tv)).getText().toString());
        assertEquals(List.of("1. student3 8", "2. student2 6"), ranking);

        inToolbox(teacher, R.id.select_ll_container).performClick();
        // The first child of the popup's first child group is the first top-N option. Clicking it
        // closes the popup and sets the label to that option.
        PopupWindow topN = latestPopup();
        ((ViewGroup) ((ViewGroup) topN.getContentView()).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(topN.isShowing());
        assertEquals("前5名", ((TextView) inToolbox(teacher, R.id.select_top_tv)).getText().toString());

        inToolbox(teacher, R.id.bonus_points_help_iv).performClick();
        List<String> tips = texts(latestPopup().getContentView());
        // The help popup holds five text views, with tip 1 first.
        assertEquals(5, tips.size());
        assertEquals(teacher.getString(R.string.base_bouns_points_help_tip_1), tips.get(0));

        LiveRoom studentRoom = student.getLiveRoom();
        TestObserver<LPBonusPointsRankListModel> mine = studentRoom.getToolBoxVM().getObservableOfBonusPointsRankList().test();
        // The request is resent on every poll because the student's total may not be updated yet.
        // The newest emitted value is read until remainPoints reaches 6.
        idleUntil(() -> {
            studentRoom.getToolBoxVM().requestBonusPointsRankList(LPConstants.BonusPointType.TYPE_MY, 10);
            return mine.values().get(mine.valueCount() - 1).remainPoints == 6;
        });
        // The student's window shows only their own row, keeping its room rank of 2 and total of
        // 6.
        assertEquals(List.of("2. student2 6"), openRanking(student));
        assertEquals(student.getString(R.string.base_my_bonus_points), ((TextView) inToolbox(student, R.id.title_tv)).getText().toString());
    }
}
