/*
 * Drives the room screen against a room server started once for the whole class. One test has a
 * teacher LiveRoom send lottery, responder and marquee events, and after each send it waits with
 * idleUntil for the student's screen to show the result. Another test enters the same user a
 * second time and expects the static conflict listener to end the first screen. The last test
 * checks that the click observable accepts subscribers on the main thread and rejects them
 * elsewhere. Each room test asks for a new room id.
 */
package com.baijiayun.liveuibase.base;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveuibase.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    @Test
    public void lotteryResponderAndMarqueeShowWhatTheTeacherSends() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = RoomServerRule.enter(joinUrl(roomId, "1", "teacher"));
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));

        LPLotteryResultModel lottery = new LPLotteryResultModel();
        // The only winner is the student's own user, so the expected text is the winners string
        // formatted with student2 for this join.
        lottery.winners = Collections.singletonList((LPUserModel) student.getLiveRoom().getCurrentUser());
        teacher.send("lottery_result", lottery, null, null, false);
        TextView info = student.findViewById(R.id.live_room_lottery_info);
        // The result shows once the animation ends, and the animation goes.
        idleUntil(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(student.getString(R.string.live_room_lottery_winners, "student2"), info.getText().toString());
        assertNotNull(student.getLotteryAnimFragment());
        // The animation fragment is still held by the activity but is no longer added once the
        // result shows.
        assertFalse(student.getLotteryAnimFragment().isAdded());

        teacher.send("responder_start", null, null, null, false);
        View button = student.getResponderRobButton();
        // The responder button reaches the toolbox layer asynchronously, so its layout params are
        // read only after its parent is that layer.
        idleUntil(() -> button.getParent() == student.getToolboxLayer());
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Placement is random but kept inside the layer: for a layer width W and button width w, 0
        // <= leftMargin < W - w, and the same holds for the heights.
        assertTrue(placed.leftMargin >= 0 && placed.leftMargin < student.getToolboxLayer().getWidth() - button.getMeasuredWidth());
        assertTrue(placed.topMargin >= 0 && placed.topMargin < student.getToolboxLayer().getHeight() - button.getMeasuredHeight());
        // A bound of 0 (a layer no bigger than the button) pins the margin at 0.
        student.getToolboxLayer().removeView(button);
        FrameLayout.LayoutParams pinned = new FrameLayout.LayoutParams(10, 10);
        pinned.leftMargin = pinned.topMargin = 7;
        // Both numeric arguments are 0 here, so the margins preset to 7 must come back as 0, and
        // run must not fail on the empty range.
        new ResponderButtonRunnable(pinned, 0, new Random(), 0, student).run();
        assertEquals(0, pinned.leftMargin);
        assertEquals(0, pinned.topMargin);

        LPEnterRoomNative.LPHorseLamp lamp = new LPEnterRoomNative.LPHorseLamp();
        lamp.value = "Welcome to class";
        lamp.displayRollDuration = 2;
        // Subscribing before the send captures the single lamp, which lets the test tell delivery
        // apart from display.
        TestObserver<LPEnterRoomNative.LPHorseLamp> received = student.getLiveRoom().getObservableOfHorseLamp().skip(0).test();
        long sent = System.nanoTime();
        teacher.send("horse_lamp", lamp, "horse_lamp", null, false);
        TextView marquee = student.findViewById(R.id.live_room_marquee);
        idleUntil(() -> received.valueCount() == 1);
        // The lamp has arrived but the marquee is still hidden, because display waits for the roll
        // duration.
        assertEquals(View.GONE, marquee.getVisibility());
        idleUntil(() -> marquee.getVisibility() == View.VISIBLE);
        // displayRollDuration is 2, so the marquee must show at least 2,000,000,000 ns after the
        // send.
        assertTrue(System.nanoTime() - sent >= 2_000_000_000L);
        assertEquals("Welcome to class", marquee.getText().toString());
    }

    @Test
    public void aLoginElsewhereEndsTheScreenThroughTheConflictListener() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student"));
        AtomicReference<LPConstants.LPEndType> endType = new AtomicReference<>();
        // The listener lives on the companion and is static, so the finally block clears it;
        // otherwise it would carry into later tests in the same JVM.
        LiveRoomActivity.Companion.setEnterRoomConflictListener((context, type, callback) -> {
            endType.set(type);
            callback.exit();
        });
        try {
            // A second entry with the same id and role is seen by the open screen as a login
            // elsewhere; the listener records the end type and exits through the callback, which
            // finishes the screen.
            RoomServerRule.enter(joinUrl(roomId, "2", "student"));
            idleUntil(student::isFinishing);
            assertSame(LPConstants.LPEndType.Android, endType.get());
        } finally {
            LiveRoomActivity.Companion.setEnterRoomConflictListener(null);
        }
    }

    @Test
    public void clicksAreObservedOnTheMainThreadOnly() throws Exception {
        View view = new View(org.robolectric.RuntimeEnvironment.getApplication());
        // Subscribed on the test thread, which is Robolectric's main looper thread, so the single
        // click is delivered synchronously.
        TestObserver<kotlin.Unit> onMain = RxClickKt.clicks(view).test();
        view.performClick();
        onMain.assertValueCount(1);

        AtomicReference<Throwable> offMain = new AtomicReference<>();
        // Off the main thread the subscription is expected to fail through onError with
        // IllegalStateException; join makes offMain safe to read afterwards.
        Thread thread = new Thread(() -> RxClickKt.clicks(view).subscribe(click -> {
        }, offMain::set));
        thread.start();
        thread.join();
        assertTrue(offMain.get() instanceof IllegalStateException);
    }
}
