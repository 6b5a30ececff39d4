/*
 * Covers the camera screen that joins with replace_user=1: entering and publishing, the permission
 * path, the overlay menu and its timed hiding, a room's maximum definition, the teacher's control
 * messages, host listeners for kick-out and login conflict, and re-entry after the connection
 * drops. Helpers start the screen from a join URL, end its device check, read its private liveRoom
 * and set up a room whose class has started. Timed work runs on a TestScheduler installed as
 * RxJava's computation scheduler and moves only when a test advances clock.
 */
package com.baijiayun.liveuibase.ascamera;

import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.load;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static com.baijiayun.liveuibase.devicetesting.DeviceTestingTest.pointSpeedTest;
import static com.baijiayun.liveuibase.devicetesting.DeviceTestingTest.setNetwork;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.baijia.bjydialog.MaterialDialog;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.stub.RoomStubServer;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.ApiServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AsCameraActivityTest {
    @ClassRule
    public static final RoomServerRule ROOMS = new RoomServerRule();
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    /**
     * Installed as the computation scheduler in setUp; work scheduled on it runs only when a test
     * calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        pointSpeedTest("");
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Wi-Fi by default; the reconnect test switches to mobile to get the mobile-network hint.
        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        // Granted by default; the permission test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Static state that outlives a test: the scheduler hook, the speed-test property, the
        // companion listeners the kick-out test sets, and checkTeacherUnique, which the reconnect
        // test sees turned false.
        RxJavaPlugins.reset();
        System.clearProperty("speed.test.url");
        AsCameraActivity.Companion.setRoomExitListener(null);
        AsCameraActivity.Companion.setEnterRoomConflictListener(null);
        LiveSDK.checkTeacherUnique = true;
    }

    /**
     * The join URL of a camera standing in for the teacher (user number 1).
     */
    private static String cameraUrl(long roomId, String number) {
        return joinUrl(roomId, number, "student") + "&replace_user=1";
    }

    private static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen from the join URL and ends its device check as the check's last answer does.
     */
    private static AsCameraActivity open(String url) {
        // The join URL goes in the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsCameraActivity.class).putExtra("url", url);
        AsCameraActivity camera = Robolectric.buildActivity(AsCameraActivity.class, intent).setup().get();
        endDeviceCheck(camera);
        return camera;
    }

    private static void endDeviceCheck(AsCameraActivity camera) {
        // The view model is scoped to the activity, so every ViewModelProvider on this camera,
        // here and in the reconnect test, gets the same instance; idle then runs what the step
        // change posts.
        new ViewModelProvider(camera).get(DeviceTestingViewModel.class).setTestStep(DeviceTestingViewModel.TestStep.TestEnd);
        idle();
    }

    /**
     * A camera that entered the teacher's started class and publishes.
     */
    private static AsCameraActivity publishingCamera(long roomId, String number) throws InterruptedException {
        AsCameraActivity camera = open(cameraUrl(roomId, number));
        // Publishing is judged by the camera view being on screen.
        idleUntil(() -> camera.findViewById(R.id.cameraView).isShown());
        return camera;
    }

    private static LiveRoom room(AsCameraActivity camera) throws Exception {
        // liveRoom is private, so it is read by reflection.
        Field field = AsCameraActivity.class.getDeclaredField("liveRoom");
        field.setAccessible(true);
        return (LiveRoom) field.get(camera);
    }

    /**
     * The teacher of a room whose class has started, as a student there has seen.
     */
    private static LiveRoom startedClass(long roomId) throws InterruptedException {
        LiveRoom teacher = enter(joinUrl(roomId, "1", "teacher"));
        LiveRoom student = enter(joinUrl(roomId, "2", "student"));
        teacher.requestClassStart();
        idleUntil(student::isClassStarted);
        return teacher;
    }

    private static TextView findText(View view, String text) {
        // Depth-first search for a TextView whose text equals text exactly; null when none
        // matches, which lets tests assert that an entry is absent.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView dialogText(Dialog dialog, int textRes) {
        // Resolves the string resource first, then searches the dialog's whole decor view.
        return findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(textRes));
    }

    @Test
    public void aJoinUrlEntersTheStartedClassAndPublishesTheCamera() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = startedClass(roomId);
        AsCameraActivity camera = publishingCamera(roomId, "9");
        LiveRoom room = room(camera);
        // Entering the started class publishes at once, with video attached.
        assertTrue(room.getRecorder().isPublishing() && room.getRecorder().isVideoAttached());
        assertSame(camera.findViewById(R.id.cameraView), room.getRecorder().getPreview());
        // The placeholder stays hidden while publishing, and the menu starts on the low
        // definition.
        assertFalse(camera.findViewById(R.id.ivPlaceholder).isShown());
        assertEquals(camera.getString(R.string.base_live_definition_low), ((TextView) camera.findViewById(R.id.tvMenu)).getText().toString());

        TestObserver<List<IUserModel>> active = teacher.getSpeakQueueVM().getObservableOfActiveUsers().test();
        // Active users are requested again on each poll; the wait ends when camera 9 is the only
        // active user the teacher sees.
        idleUntil(() -> {
            teacher.getSpeakQueueVM().requestActiveUsers();
            List<IUserModel> users = active.values().get(active.valueCount() - 1);
            return users.size() == 1 && users.get(0).getNumber().equals("9");
        });

        // A room whose teacher entered but never started class.
        long notStarted = newRoomId();
        enter(joinUrl(notStarted, "1", "teacher"));
        AsCameraActivity closed = open(cameraUrl(notStarted, "9"));
        // The screen still enters, as the set liveRoom shows, and then finishes.
        idleUntil(closed::isFinishing);
        assertNotNull(room(closed));
    }

    @Test
    public void withoutCameraPermissionItAsksAndDoesNotPublish() throws Exception {
        // Overrides the grant from setUp for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        long roomId = newRoomId();
        startedClass(roomId);
        AsCameraActivity camera = open(cameraUrl(roomId, "9"));
        // Waits for the screen to ask, then checks it asked for the camera and holds back
        // publishing.
        idleUntil(() -> shadowOf(camera).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(room(camera).getRecorder().isPublishing());

        // Answers the request as denied, with request code 1; a MaterialDialog with the
        // no-permission text follows and publishing stays off.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof MaterialDialog && hint.isShowing());
        assertNotNull(dialogText(hint, R.string.base_live_no_camera_permission));
        assertFalse(room(camera).getRecorder().isPublishing());
    }

    @Test
    public void theOverlaySwitchesTheCameraPicksADefinitionHidesAndCloses() throws Exception {
        long roomId = newRoomId();
        startedClass(roomId);
        AsCameraActivity camera = publishingCamera(roomId, "9");
        LiveRoom room = room(camera);

        // One tap moves from the front camera to the back one.
        camera.findViewById(R.id.ivSwitchCamera).performClick();
        assertFalse(room.getRecorder().isFrontCamera());

        camera.findViewById(R.id.tvMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNull("a Multi room offers no 360P", dialogText(menu, R.string.base_live_definition_360p));
        // Picking 720p sets the recorder's definition, relabels the menu and dismisses the dialog
        // once posted work runs.
        dialogText(menu, R.string.base_live_definition_720p).performClick();
        idle();
        assertEquals(LPConstants.LPResolutionType._720, room.getRecorder().getVideoDefinition());
        assertEquals(camera.getString(R.string.base_live_definition_720p), ((TextView) camera.findViewById(R.id.tvMenu)).getText().toString());
        assertFalse(menu.isShowing());

        View menuContainer = camera.findViewById(R.id.menuContainer);
        // The overlay hides 30 seconds after the last action on the test clock: still shown at 29
        // s, gone after one more second.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        idle();
        assertTrue(menuContainer.isShown());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertFalse(menuContainer.isShown());
        long now = SystemClock.uptimeMillis();
        // A touch down on the video brings the overlay back.
        camera.findViewById(R.id.videoContainer).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(menuContainer.isShown());

        camera.findViewById(R.id.ivClose).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aRoomsMaximumDefinitionCutsTheCameraSettingsAndTheCameraMenu() throws Exception {
        long roomId = newRoomId();
        startedClass(roomId);
        // A student screen in the same room with the HIGH cap; its camera settings offer three
        // quality options.
        LiveRoomActivity screen = RoomScreens.open(joinUrl(roomId, "3", "student") + "&max_definition=HIGH");
        click(screen, R.id.live_room_settings);
        inToolbox(screen, R.id.bjy_base_setting_type_camera).performClick();
        idle();
        assertEquals(3, ((ViewGroup) inToolbox(screen, R.id.bjy_base_setting_camera_quality_switch)).getChildCount());
        assertNotNull(screen.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._720));

        // The same cap on the camera URL: the menu keeps the high entry and drops 720p.
        AsCameraActivity camera = open(cameraUrl(roomId, "9") + "&max_definition=HIGH");
        idleUntil(() -> camera.findViewById(R.id.cameraView).isShown());
        camera.findViewById(R.id.tvMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(dialogText(menu, R.string.base_live_definition_high));
        assertNull(dialogText(menu, R.string.base_live_definition_720p));
    }

    /**
     * Sends one message of type from the room; data holds key with value as a string, or nothing
     * when key is null, in which case value is never read.
     */
    private static void send(LiveRoom from, String type, String key, Object value) {
        JsonObject data = new JsonObject();
        if (key != null) data.addProperty(key, value.toString());
        from.send(type, data, null, null, false);
    }

    @Test
    public void theTeachersSignalsReachTheCamera() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = startedClass(roomId);
        AsCameraActivity camera = publishingCamera(roomId, "9");
        LiveRoom room = room(camera);
        String me = room.getCurrentUser().getUserId();
        // The teacher must know the camera's user before it can control it.
        idleUntil(() -> teacher.getOnlineUserVM().getUserById(me) != null);

        // With false, false the camera stops publishing and shows the placeholder image but not
        // its text; true, true brings publishing back.
        teacher.getSpeakQueueVM().controlRemoteSpeak(me, false, false);
        idleUntil(() -> camera.findViewById(R.id.ivPlaceholder).isShown());
        assertFalse(room.getRecorder().isPublishing());
        assertFalse(camera.findViewById(R.id.tvPlaceholder).isShown());
        teacher.getSpeakQueueVM().controlRemoteSpeak(me, true, true);
        idleUntil(() -> camera.findViewById(R.id.cameraView).isShown());
        assertTrue(room.getRecorder().isPublishing());

        // webrtc_mode with webrtc true; each poll moves the test clock on by a second, so timed
        // work on it can run, until the camera's player mutes remote audio.
        JsonObject webrtc = new JsonObject();
        webrtc.addProperty("webrtc", true);
        teacher.send("webrtc_mode", webrtc, null, null, false);
        idleUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return room.getPlayer().isRemoteAudioMuted();
        });

        // Each of these ends a camera: stop as camera, a presenter change away, a class switch, the class end.
        String[][] endings = {{"as_camera_stop", null}, {"presenter_change", ""}, {"class_switch", null}};
        // The first ending goes to the camera already running; its key is null, so the message is
        // empty.
        send(teacher, endings[0][0], endings[0][1], null);
        idleUntil(camera::isFinishing);
        // Each further ending gets a fresh camera, numbered 11 then 12: presenter_change carries
        // presenter set to an empty string, and class_switch an empty message.
        for (int i = 1; i < endings.length; i++) {
            AsCameraActivity next = publishingCamera(roomId, String.valueOf(10 + i));
            send(teacher, endings[i][0], endings[i][1] == null ? null : "presenter", endings[i][1]);
            idleUntil(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return next.isFinishing();
            });
        }
        // The last camera is ended by class end, which also shows the class-end toast.
        AsCameraActivity last = publishingCamera(roomId, "20");
        teacher.requestClassEnd();
        idleUntil(last::isFinishing);
        assertEquals(last.getString(R.string.base_live_class_end_le), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReplacedTeacherLeavingClosesTheScreen() throws Exception {
        long roomId = newRoomId();
        LiveRoom teacher = startedClass(roomId);
        AsCameraActivity camera = publishingCamera(roomId, "9");
        // The teacher whose place the camera takes leaves the room.
        teacher.quitRoom();
        idleUntil(camera::isFinishing);
    }

    @Test
    public void aKickOutAndALoginConflictEndTheScreenThroughTheHostsListeners() throws Exception {
        List<String> calls = new ArrayList<>();
        // Host listener: records the call, then lets the screen leave through callback.exit.
        AsCameraActivity.Companion.setRoomExitListener((context, callback) -> {
            calls.add("exit");
            callback.exit();
        });
        // Records the end type along with the call, then exits the same way.
        AsCameraActivity.Companion.setEnterRoomConflictListener((context, endType, callback) -> {
            calls.add("conflict " + endType);
            callback.exit();
        });
        long roomId = newRoomId();
        LiveRoom teacher = startedClass(roomId);
        AsCameraActivity kicked = publishingCamera(roomId, "9");
        teacher.requestKickOut(room(kicked).getCurrentUser().getUserId());
        // The kick-out shows an AlertDialog; confirming it goes through the exit listener.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(kicked.isFinishing());
        assertEquals(List.of("exit"), calls);

        // A second entry with camera 8's own URL takes its login: the conflict listener runs with
        // Android, and its exit then reaches the exit listener too, giving exit, conflict Android,
        // exit.
        AsCameraActivity replaced = publishingCamera(roomId, "8");
        enter(cameraUrl(roomId, "8"));
        idleUntil(replaced::isFinishing);
        assertEquals(List.of("exit", "conflict Android", "exit"), calls);
    }

    @Test
    public void aLostConnectionReentersAndAnUnreachableRoomOffersARetry() throws Exception {
        // Mobile network, so entering shows the mobile-network hint dialog.
        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        // The room's server, then a backup address where no server runs until the retry.
        RoomStubServer server = new RoomStubServer(0).start();
        int backupPort;
        // A port found free and released at once, then reused for the backup URL on the same host.
        try (ServerSocket free = new ServerSocket(0)) {
            backupPort = free.getLocalPort();
        }
        String backup = "ws://" + URI.create(server.url()).getHost() + ":" + backupPort + "/";
        System.setProperty(LiveRoom.SERVER_PROPERTY, server.url() + "," + backup);
        try {
            long roomId = newRoomId();
            LiveRoom teacher = startedClass(roomId);
            AsCameraActivity camera = publishingCamera(roomId, "9");
            // The first entry on mobile shows the hint as a MaterialDialog; it is dismissed so the
            // test can check later whether it comes back.
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Dialog mobile = ShadowDialog.getLatestDialog();
            assertNotNull(dialogText(mobile, R.string.base_live_mobile_network_hint));
            mobile.dismiss();

            // Losing the server sends the screen back to its device check, marked as a repeat.
            server.stop();
            DeviceTestingViewModel check = new ViewModelProvider(camera).get(DeviceTestingViewModel.class);
            idleUntil(() -> check.getTestStepChange().getValue() == DeviceTestingViewModel.TestStep.Start);
            assertTrue(check.isRepeatCheck());
            // After the check the screen shows its error page with the host-unknown reason, since
            // nothing listens on the backup yet.
            endDeviceCheck(camera);
            idleUntil(() -> camera.findViewById(R.id.fragment_error_reason) != null);
            assertEquals(camera.getString(R.string.base_live_host_unknow), ((TextView) camera.findViewById(R.id.fragment_error_reason)).getText().toString());

            // Now a server listens on the backup port.
            server = new RoomStubServer(backupPort).start();
            load(teacher, null);
            // The retry button restarts the device check; ending it again re-enters and publishes.
            camera.findViewById(R.id.base_error_fragment_positive_btn).performClick();
            idleUntil(() -> check.getTestStepChange().getValue() == DeviceTestingViewModel.TestStep.Start);
            endDeviceCheck(camera);
            idleUntil(() -> camera.findViewById(R.id.cameraView).isShown()
                    && camera.getString(R.string.base_live_mobile_network_hint_less).equals(ShadowToast.getTextOfLatestToast()));
            // On re-entry the mobile hint comes as the short toast, and no new dialog appears: the
            // latest dialog is still the dismissed one.
            assertSame(mobile, ShadowDialog.getLatestDialog());
            // Left false after the re-entry; tearDown sets it back.
            assertFalse(LiveSDK.checkTeacherUnique);
        } finally {
            // server now names the one on the backup port; the property goes back to ROOMS for the
            // other tests.
            server.stop();
            System.setProperty(LiveRoom.SERVER_PROPERTY, ROOMS.url());
        }
    }
}
