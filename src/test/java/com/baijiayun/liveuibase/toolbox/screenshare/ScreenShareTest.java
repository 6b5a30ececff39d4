/*
 * Drives the screen share of a teacher's room screen under Robolectric against the RoomServerRule
 * server, checking the states the recorder emits, the keep-alive ScreenShareService, the share
 * panel and the floating control. Each test starts a share by tapping the share button. It then
 * answers either the overlay permission request, or the capture engine's assistant activity with a
 * refusal or a fake projection binder. The helpers chain: tapShare starts the share, and
 * grantCapture builds a projection and passes it to answerCapture, which waits for the assistant
 * activity and its capture request before replying. Each step is followed by idling the main
 * looper or by idleUntil, so posted work runs before the checks.
 */
package com.baijiayun.liveuibase.toolbox.screenshare;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijia.bjydialog.MaterialDialog;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.MediaTest;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;

import org.jaltavia.sdk.adapter.vloudcore.BRTCScreenCapture;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    /**
     * One room server serves the whole class, and each test asks newRoomId for its own room id.
     */
    @ClassRule
    public static final RoomServerRule ROOMS = new RoomServerRule();

    /**
     * Runs the tasks queued on the main looper, so the posted effects of a click, such as dialogs,
     * toasts and state events, happen before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the views that Robolectric's window manager shadow records and returns the first
     * FloatingView, which the share adds while the room screen is stopped. It returns null when
     * none is attached, and the test uses that to check the view was removed.
     */
    private static FloatingView floatingView() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatingView) return (FloatingView) view;
        }
        return null;
    }

    @Test
    public void aShareStartsWithTheOverlayPermissionIsControlledInAndOutOfTheAppAndStops() throws Exception {
        // User 1 joins as teacher, and user 1 is the id the later steps expect to see sharing.
        ActivityController<LiveRoomActivity> controller = RoomScreens.start(joinUrl(newRoomId(), "1", "teacher"));
        LiveRoomActivity screen = controller.get();
        LiveRoom liveRoom = screen.getLiveRoom();
        List<LPConstants.LPScreenShareState> events = new ArrayList<>();
        // Subscribing before any tap means the list holds every share state in order, so the
        // exact-list checks below also prove that the refused attempt emitted nothing.
        liveRoom.getRecorder().getObservableOfScreenShareState().subscribe(events::add);

        // Without overlay permission, the share tap first sends the user to the system overlay
        // settings, which is recorded as the next activity started for result.
        ShadowSettings.setCanDrawOverlays(false);
        screen.findViewById(R.id.live_room_screen_share).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // A cancelled answer while the permission is still off only shows the toast: no keep-alive
        // service starts and no START is emitted.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.bjy_base_screen_share_permission_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The same recorded request is answered again, this time with the permission on.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        Intent keepAlive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenShareService.class.getName(), keepAlive.getComponent().getClassName());
        assertEquals(List.of(LPConstants.LPScreenShareState.START), events);
        // The shadow only records the start intent and does not run the service, so the service is
        // built from that intent and given a start command by hand. This lets the test check that
        // it goes foreground with the sharing text under NOTIFICATION_ID.
        ScreenShareService service = Robolectric.buildService(ScreenShareService.class, keepAlive).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(screen.getString(R.string.bjy_base_screen_sharing), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ScreenShareService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        ScreenShareDialog dialog = (ScreenShareDialog) screen.getSupportFragmentManager().findFragmentByTag("screenShareDialog");
        View panel = dialog.requireView();
        // Selected marks audio off here: the button is selected before the click, and after the
        // click the recorder's audio is attached and the label shows the audio-on text.
        assertTrue(panel.findViewById(R.id.screen_share_audio_iv).isSelected());
        panel.findViewById(R.id.screen_share_audio_iv).performClick();
        idle();
        assertTrue(liveRoom.getRecorder().isAudioAttached());
        assertEquals(screen.getString(R.string.bjy_base_share_screen_audio_on), ((TextView) panel.findViewById(R.id.screen_share_audio_tv)).getText().toString());
        // The home button sends the app to the launcher by starting an intent with the HOME
        // category.
        panel.findViewById(R.id.screen_share_home_iv).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Stopping the activity while sharing shows the floating control. Its audio button acts on
        // the same recorder, so one click detaches the audio that the panel attached and leaves
        // the button selected again.
        controller.pause().stop();
        FloatingView floating = floatingView();
        assertTrue(floating.isShown());
        floating.findViewById(R.id.screen_share_audio_iv).performClick();
        idle();
        assertFalse(liveRoom.getRecorder().isAudioAttached());
        assertTrue(floating.findViewById(R.id.screen_share_audio_iv).isSelected());
        // Returning to the foreground removes the floating view from the window manager.
        controller.start().resume();
        assertNull(floatingView());

        // The room screen confirms the stop first (ScreenShareStopListener).
        panel.findViewById(R.id.screen_share_stop_iv).performClick();
        idle();
        // The confirmation is a MaterialDialog, and clickText searches its decor view for the view
        // whose text equals the confirm string.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        clickText(confirm.getWindow().getDecorView(), screen.getString(R.string.base_confirm));
        idle();
        assertEquals(List.of(LPConstants.LPScreenShareState.START, LPConstants.LPScreenShareState.STOP), events);
        assertEquals(ScreenShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Once the share stops, the share dialog fragment is removed from the screen.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aCaptureTheSystemStopsEndsTheShare() throws Exception {
        List<LPConstants.LPScreenShareState> events = new ArrayList<>();
        LiveRoomActivity screen = tapShare(newRoomId(), events);
        screen.getLiveRoom().getRecorder().attachVideo();
        // The keep-alive service was started by the share tap, before any capture was granted.
        assertEquals(ScreenShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The system grants a projection and later stops it.
        AtomicReference<IMediaProjectionCallback> system = grantCapture();
        // Waits until the engine calls start on the fake projection, which stores the callback
        // that the test fires below.
        idleUntil(() -> system.get() != null);
        // The engine's setup thread registers its stop callback once the projection is granted.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only a live looper whose thread has that name is idled, so its queued registration
            // runs; the other loopers are left as they are.
            if (looper.getThread().getName().equals("screen_setup_thread") && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
        // Calling onStop on the stored callback plays the part of the system ending the
        // projection.
        system.get().onStop();
        idleUntil(() -> events.contains(LPConstants.LPScreenShareState.ERROR));
        assertEquals(ScreenShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("screenShareDialog"));
    }

    @Test
    public void aShareWithTheCameraOffCapturesAndPublishesTheScreen() throws Exception {
        long roomId = newRoomId();
        MediaTest.MediaListener media = new MediaTest.MediaListener(roomId);
        tapShare(roomId, new ArrayList<>());
        // The grant is answered only after user 1 appears among the listener's users, so the later
        // wait looks only at the published stream.
        idleUntil(() -> media.users.containsKey("1"));
        AtomicReference<IMediaProjectionCallback> system = grantCapture();
        idleUntil(() -> system.get() != null && media.streams.containsKey("1") && media.streams.get("1").video);
    }

    @Test
    public void aRefusedCaptureEndsTheShare() throws Exception {
        List<LPConstants.LPScreenShareState> events = new ArrayList<>();
        LiveRoomActivity screen = tapShare(newRoomId(), events);
        answerCapture(Activity.RESULT_CANCELED, null);
        idleUntil(() -> events.contains(LPConstants.LPScreenShareState.ERROR));
        assertEquals(ScreenShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("screenShareDialog"));
    }

    /** A teacher's room screen, with overlays allowed, once share is tapped; events gathers the share's states. */
    private static LiveRoomActivity tapShare(long roomId, List<LPConstants.LPScreenShareState> events) throws InterruptedException {
        // Overlays are allowed before the tap, so the share skips the settings screen and goes
        // straight to the capture request.
        ShadowSettings.setCanDrawOverlays(true);
        LiveRoomActivity screen = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        screen.getLiveRoom().getRecorder().getObservableOfScreenShareState().subscribe(events::add);
        screen.findViewById(R.id.live_room_screen_share).performClick();
        idle();
        return screen;
    }

    /** Answers the engine's ask for the screen capture (its assistant activity asks the system). */
    private static void answerCapture(int resultCode, Intent data) throws InterruptedException {
        // One-element arrays let the idleUntil lambdas store what they find, because locals
        // captured by a lambda must be effectively final.
        Intent[] assistant = new Intent[1];
        idleUntil(() -> (assistant[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Robolectric only records the assistant's intent, so the activity is built from it and
        // created, after which the loop below waits for its capture request.
        BRTCScreenCapture.BRTCScreenCaptureActivity ask = Robolectric.buildActivity(BRTCScreenCapture.BRTCScreenCaptureActivity.class, assistant[0]).create().get();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next recorded for-result request. A request whose code is not 1001
        // is consumed and skipped, and polling goes on.
        idleUntil(() -> (request[0] = shadowOf(ask).getNextStartedActivityForResult()) != null && request[0].requestCode == 1001);
        shadowOf(ask).receiveResult(request[0].intent, resultCode, data);
    }

    /** Grants the capture a projection; the reference holds its callback once the capture starts it. */
    private static AtomicReference<IMediaProjectionCallback> grantCapture() throws InterruptedException {
        AtomicReference<IMediaProjectionCallback> system = new AtomicReference<>();
        // A plain Binder with a local IMediaProjection attached under the stub's descriptor, so
        // queryLocalInterface returns that object and the engine's calls reach it directly.
        Binder projection = new Binder();
        projection.attachInterface(new IMediaProjection.Default() {
            @Override
            public void start(IMediaProjectionCallback callback) {
                system.set(callback);
            }
        }, IMediaProjection.Stub.DESCRIPTOR);
        Bundle grant = new Bundle();
        // The binder is placed under the media projection extra key, the shape of a granted
        // capture result, before being sent back as RESULT_OK.
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        answerCapture(Activity.RESULT_OK, new Intent().putExtras(grant));
        return system;
    }

    /**
     * Depth-first search that clicks every TextView whose text equals the given string exactly,
     * not only the first one; it does nothing when none matches.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
