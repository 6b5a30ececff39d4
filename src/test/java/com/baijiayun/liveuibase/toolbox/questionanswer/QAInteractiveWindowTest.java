/*
 * Checks the Q&A window. A student's question is sent, a blank one is refused, and the teacher
 * answers it and publishes it. The student then sees the answer and a tab tip, and a question
 * forbid disables and refuses sending. A second test checks that CenterAlignImageSpan draws its
 * icon centred on the text. Helpers reach tab pages through the pager adapter, read a tab's first
 * line, and fill and send whichever QuestionSendFragment is showing.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QAInteractiveWindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    private static void openQA(LiveRoomActivity screen) {
        click(screen, R.id.live_room_qa);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The lines of the Q&A window's tab.
     */
    private static ViewGroup tab(LiveRoomActivity screen, int position) {
        ViewPager pager = inToolbox(screen, R.id.qa_viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // Relies on the page root's first child being the list of lines, with each line a
        // TextView.
        return (ViewGroup) ((ViewGroup) page.getView()).getChildAt(0);
    }

    private static String line(LiveRoomActivity screen, int position) {
        ViewGroup lines = tab(screen, position);
        // An empty string stands for an empty tab, so a test can assert that a question has left
        // it.
        return lines.getChildCount() == 0 ? "" : ((TextView) lines.getChildAt(0)).getText().toString();
    }

    /**
     * Writes the text in the send dialog that is showing and sends it.
     */
    private static void send(LiveRoomActivity screen, String text) {
        // Idling first lets the send dialog fragment be added, and get() throws if no such dialog
        // is showing.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionSendFragment).findFirst().get().requireView();
        ((TextView) dialog.findViewById(R.id.question_send_et)).setText(text);
        dialog.findViewById(R.id.question_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStudentsQuestionIsAnsweredAndPublishedByTheTeacher() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        ToolBoxVM teacherTools = teacher.getLiveRoom().getToolBoxVM();
        openQA(student);
        inToolbox(student, R.id.send_qa_btn).performClick();
        send(student, "  ");
        // A whitespace-only question is refused with the empty-content toast, so content is
        // checked after trimming.
        assertEquals(student.getString(R.string.qa_content_empty), ShadowToast.getTextOfLatestToast());
        send(student, "Why is the sky blue?");
        idleUntil(() -> teacherTools.getQuestionList().size() == 1);
        assertEquals("student2：Why is the sky blue?", line(student, 0));

        openQA(teacher);
        assertEquals("student2：Why is the sky blue?", line(teacher, 0));
        // Clicking the teacher's line opens the send dialog, and what is sent becomes the answer.
        tab(teacher, 0).getChildAt(0).performClick();
        send(teacher, "Light scatters.");
        // Once answered, the question leaves tab 0 and moves to tab 1 with the answer on a second
        // line.
        assertEquals("", line(teacher, 0));
        assertEquals("student2：Why is the sky blue?\n答：Light scatters.", line(teacher, 1));
        // Clicking the answered line publishes it, and it then shows in tab 2.
        tab(teacher, 1).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(line(teacher, 2).endsWith("答：Light scatters."));

        idleUntil(() -> line(student, 1).endsWith("答：Light scatters."));
        assertEquals(View.VISIBLE, inToolbox(student, R.id.qa_tab_tip).getVisibility());

        // The forbid reaches the student from the server, disabling the send button and changing
        // its label to the forbid tip.
        teacherTools.requestQuestionForbid(true);
        idleUntil(() -> !inToolbox(student, R.id.send_qa_btn).isEnabled());
        assertEquals(student.getString(R.string.live_qa_forbid_tip), ((TextView) inToolbox(student, R.id.send_qa_btn)).getText().toString());
        // Reopened, the window shows the forbid; a question is refused when sent all the same.
        inToolbox(student, R.id.qa_exit_tv).performClick();
        openQA(student);
        assertFalse(inToolbox(student, R.id.send_qa_btn).isEnabled());
        // performClick still runs the click listener of a disabled view, so the dialog opens and
        // the send is refused by the forbid check.
        inToolbox(student, R.id.send_qa_btn).performClick();
        send(student, "And the sunset?");
        assertEquals(student.getString(R.string.live_qa_forbid_tip), ShadowToast.getTextOfLatestToast());
        // The count stays at one, so the refused question never reached the room.
        assertEquals(1, student.getLiveRoom().getToolBoxVM().getQuestionList().size());
    }

    @Test
    public void centerAlignImageSpanCentresItsIconOnTheText() {
        CenterAlignImageSpan span = new CenterAlignImageSpan(RuntimeEnvironment.getApplication(), R.drawable.bjy_base_ic_qa_published);
        Paint paint = new Paint();
        paint.setTextSize(40);
        float[] translation = new float[2];
        // This Canvas only records the last translate, so the offset the span draws its icon at
        // can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                translation[0] = dx;
                translation[1] = dy;
            }
        };
        // Arguments are x = 10, top = 0, baseline y = 100 and bottom = 150.
        span.draw(canvas, " ", 0, 1, 10, 0, 100, 150, paint);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        float iconCentre = translation[1] + span.getDrawable().getBounds().height() / 2f;
        assertEquals(10, translation[0], 0);
        // The icon centre must sit at the baseline plus half of ascent plus descent. For example,
        // ascent -37 and descent 10 give 100 - 13.5 = 86.5, within 1 pixel.
        assertEquals(100 + (metrics.ascent + metrics.descent) / 2f, iconCentre, 1);
        assertFalse(span.getDrawable().getBounds().isEmpty());
    }
}
