package com.baijiayun.liveuibase.base;

import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the room screen the way an app does, for a join URL, and waits until it has entered the
 * room (the room server stand-in must run: RoomServerRule).
 */
public class RoomScreens {
    public static LiveRoomActivity open(String joinUrl) throws InterruptedException {
        return start(joinUrl).get();
    }

    /**
     * The screen's controller, once its device check is answered to the end and the room entered.
     */
    public static ActivityController<LiveRoomActivity> start(String joinUrl) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.JOIN_URL, joinUrl);
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = controller.get();
        new ViewModelProvider(activity).get(DeviceTestingViewModel.class).setTestStep(DeviceTestingViewModel.TestStep.TestEnd);
        idleUntil(() -> ((TextView) activity.findViewById(R.id.live_room_info)).length() > 0);
        return controller;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view of the id in the screen's toolbox layer (its windows).
     */
    public static <T extends View> T inToolbox(LiveRoomActivity activity, int id) {
        return activity.getToolboxLayer().findViewById(id);
    }
}
