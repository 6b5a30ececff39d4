/*
 * Checks the toolbox timer across screens. A teacher sets and publishes a time, and the student's
 * window follows it through running, pause, resume, end, and a count-up that plays an end sound. A
 * window built outside the toolbox follows the timer it starts, and a student who enters late sees
 * the time left. Helpers read and write the four digit fields as one string, and a tap is always
 * followed by an idle of the main looper.
 */
package com.baijiayun.liveuibase.toolbox.livetimer;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TimerWindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();
    /**
     * The field order fixes the string layout, two minute digits then two second digits, so "0005"
     * is five seconds. Both shown() and set() rely on it.
     */
    private static final int[] FIELDS = {R.id.dialog_timer_et_min_first, R.id.dialog_timer_et_min_second,
            R.id.dialog_timer_et_second_first, R.id.dialog_timer_et_second_second};

    private static String shown(LiveRoomActivity screen) {
        StringBuilder time = new StringBuilder();
        for (int field : FIELDS) time.append(((TextView) inToolbox(screen, field)).getText());
        return time.toString();
    }

    private static void set(LiveRoomActivity screen, String time) {
        // Needs at least four characters and puts one digit into each field.
        for (int i = 0; i < FIELDS.length; i++) ((TextView) inToolbox(screen, FIELDS[i])).setText(time.substring(i, i + 1));
    }

    private static String text(LiveRoomActivity screen, int id) {
        return ((TextView) inToolbox(screen, id)).getText().toString();
    }

    private static void tap(LiveRoomActivity screen, int id) {
        inToolbox(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads a private field declared on the object's runtime class itself, because
     * getDeclaredField does not search superclasses.
     */
    private static Object field(Object of, String name) throws ReflectiveOperationException {
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void theTeachersTimerRunsPausesGoesOnAndEndsInTheStudentsWindow() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        click(teacher, R.id.live_room_timer);
        set(teacher, "0005");
        tap(teacher, R.id.tv_publish);
        // The student's toolbox only holds a timer window once the published timer has arrived.
        idleUntil(() -> inToolbox(student, R.id.tv_publish) != null);
        // After publishing, the teacher's button turns into the pause action.
        assertEquals(teacher.getString(R.string.live_timer_pause_count), text(teacher, R.id.tv_publish));
        assertEquals("0005", shown(student));
        idleFor(2);
        // Two seconds of main-looper time take 0005 to 0003, so the student's countdown runs on
        // looper time.
        assertEquals("0003", shown(student));

        // The second tap pauses, and the student's title shows the pause tip while two more
        // seconds leave 0003 unchanged.
        tap(teacher, R.id.tv_publish);
        idleUntil(() -> text(student, R.id.dialog_base_title).equals(student.getString(R.string.timer_pause_tip)));
        idleFor(2);
        assertEquals("0003", shown(student));
        // The third tap resumes, so the title returns and one second takes 0003 to 0002.
        tap(teacher, R.id.tv_publish);
        idleUntil(() -> text(student, R.id.dialog_base_title).equals(student.getString(R.string.timer)));
        idleFor(1);
        assertEquals("0002", shown(student));

        tap(teacher, R.id.dialog_end);
        // Ending shows zeros, and further time passing leaves them as they are.
        idleUntil(() -> shown(student).equals("0000"));
        idleFor(2);
        assertEquals("0000", shown(student));

        // A count-up to 2 seconds ends by itself, with the end sound.
        tap(teacher, R.id.dialog_timer_tv_count_up);
        set(teacher, "0002");
        tap(teacher, R.id.tv_publish);
        idleUntil(() -> ((android.widget.CheckedTextView) inToolbox(student, R.id.dialog_timer_tv_count_up)).isChecked());
        // Three seconds pass the two-second count-up target, so it has ended by itself.
        idleFor(3);
        // Reaches the student activity's timerWindow and then its soundPool through reflection.
        SoundPool sound = (SoundPool) field(field(student, "timerWindow"), "soundPool");
        // The shadow pool is told the end sound has loaded before it is asked whether that sound
        // was played.
        shadowOf(sound).notifyResourceLoaded(R.raw.timer_end, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.timer_end));
    }

    @Test
    public void aWindowThatStartsTheTimerGoesOnFollowingIt() throws Exception {
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(newRoomId(), "1", "teacher"));
        // The window gets its own presenter over the teacher's ToolBoxVM. Publishing from it turns
        // its button into the pause action, so it tracks the timer it started.
        TimerWindow window = new TimerWindow(teacher);
        window.setPresenter(new TimerPresenter(window, teacher.getLiveRoom().getToolBoxVM()));
        for (int i = 0; i < FIELDS.length; i++) ((TextView) window.getView().findViewById(FIELDS[i])).setText("0005".substring(i, i + 1));
        TextView publish = window.getView().findViewById(R.id.tv_publish);
        publish.performClick();
        idleUntil(() -> publish.getText().toString().equals(teacher.getString(R.string.live_timer_pause_count)));
    }

    @Test
    public void aStudentWhoEntersLaterSeesTheRunningTimerAsItStandsNow() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The virtual clock is installed before the teacher opens, and finally resets it even when
        // an assertion fails.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            long roomId = newRoomId();
            LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
            click(teacher, R.id.live_room_timer);
            set(teacher, "0030");
            tap(teacher, R.id.tv_publish);
            // Five virtual seconds of a 30-second timer leave 30 - 5 = 25, so the student who
            // enters now must show "0025".
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
            click(student, R.id.live_room_timer);
            assertEquals("0025", shown(student));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
