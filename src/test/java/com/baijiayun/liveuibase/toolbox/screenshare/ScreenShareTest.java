package com.baijiayun.liveuibase.toolbox.screenshare;

import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    @ClassRule
    public static final RoomServerRule ROOMS = new RoomServerRule();

    /**
     * Hosts the helper as the room screen does: it hands on the permission results and its
     * lifecycle.
     */
    public static class RoomScreen extends AppCompatActivity {
        ScreenShareHelper screenShareHelper;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.BJYBaseLiveTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            screenShareHelper.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (screenShareHelper != null) screenShareHelper.onResume();
        }

        @Override
        protected void onStop() {
            super.onStop();
            screenShareHelper.onStop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FloatingView floatingView() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatingView) return (FloatingView) view;
        }
        return null;
    }

    @Test
    public void aShareStartsWithTheOverlayPermissionIsControlledInAndOutOfTheAppAndStops() throws Exception {
        LiveRoom liveRoom = enter(joinUrl(newRoomId(), "1", "teacher"));
        ActivityController<RoomScreen> controller = Robolectric.buildActivity(RoomScreen.class).setup();
        RoomScreen screen = controller.get();
        ScreenShareHelper helper = new ScreenShareHelper(screen, liveRoom);
        screen.screenShareHelper = helper;
        List<Object> events = new ArrayList<>();
        helper.setScreenShareListener(new ScreenShareHelper.ScreenShareListener() {
            @Override
            public void onScreenShareStop() {
                // The room screen confirms first (ScreenShareStopListener), then stops.
                events.add("stop");
                helper.stopScreenCapture();
            }

            @Override
            public void onScreenShareState(LPConstants.LPScreenShareState state) {
                events.add(state);
            }
        });

        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(helper.startScreenCapture());
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.bjy_base_screen_share_permission_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        Intent keepAlive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenShareService.class.getName(), keepAlive.getComponent().getClassName());
        assertEquals(List.of(LPConstants.LPScreenShareState.START), events);
        ScreenShareService service = Robolectric.buildService(ScreenShareService.class, keepAlive).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(screen.getString(R.string.bjy_base_screen_sharing), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ScreenShareService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        ScreenShareDialog dialog = (ScreenShareDialog) screen.getSupportFragmentManager().findFragmentByTag("screenShareDialog");
        View panel = dialog.requireView();
        assertTrue(panel.findViewById(R.id.screen_share_audio_iv).isSelected());
        panel.findViewById(R.id.screen_share_audio_iv).performClick();
        idle();
        assertTrue(liveRoom.getRecorder().isAudioAttached());
        assertEquals(screen.getString(R.string.bjy_base_share_screen_audio_on), ((TextView) panel.findViewById(R.id.screen_share_audio_tv)).getText().toString());
        panel.findViewById(R.id.screen_share_home_iv).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        controller.pause().stop();
        FloatingView floating = floatingView();
        assertTrue(floating.isShown());
        floating.findViewById(R.id.screen_share_audio_iv).performClick();
        idle();
        assertFalse(liveRoom.getRecorder().isAudioAttached());
        assertTrue(floating.findViewById(R.id.screen_share_audio_iv).isSelected());
        controller.start().resume();
        assertNull(floatingView());

        panel.findViewById(R.id.screen_share_stop_iv).performClick();
        idle();
        assertEquals(List.of(LPConstants.LPScreenShareState.START, "stop", LPConstants.LPScreenShareState.STOP), events);
        assertEquals(ScreenShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(dialog.isAdded());
    }
}
