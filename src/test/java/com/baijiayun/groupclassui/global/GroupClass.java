package com.baijiayun.groupclassui.global;

import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Opens the group class's screen the way a caller does, in a room of the room server stand-in.
 */
public class GroupClass {
    public static GroupClassActivity open(long roomId, String number, String role) throws InterruptedException {
        return open(RoomServerRule.joinUrl(roomId, number, role));
    }

    public static GroupClassActivity open(String joinUrl) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .putExtra(GroupClassActivity.EXTRA_JOIN_URL, joinUrl);
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        // The device check that LoadingWindow runs first, answered to its end.
        new ViewModelProvider(activity).get(DeviceTestingViewModel.class).setTestStep(DeviceTestingViewModel.TestStep.TestEnd);
        idleUntil(() -> activity.getRouter().getLiveRoom() != null);
        settle();
        return activity;
    }

    /**
     * Runs the main thread's work, layouts included.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }
}
