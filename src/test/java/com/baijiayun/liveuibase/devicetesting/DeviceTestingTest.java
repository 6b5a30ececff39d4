/*
 * Runs the device check's LoadingWindow inside a bare FragmentActivity, with the speed-test URL
 * pointed at the API server before each test and cleared after it. check builds a new window,
 * shows its view, starts the check with a callback that counts room entries, and idles the main
 * looper. The tests then move through the net, camera, speaker and mic steps by clicking or by
 * setting the step on the activity-scoped DeviceTestingViewModel. They fake the platform with
 * Robolectric shadows for network state, permissions, audio input and Bluetooth, and read the
 * entered counter to see whether a check reached its end.
 */
package com.baijiayun.liveuibase.devicetesting;

import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.livecore.wrapper.MediaTest;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.nj.baijiayun.ApiServerRule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestingTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    private FragmentActivity activity;
    /**
     * Counts calls of the check's end callback, one for each check that reaches its end; it is
     * shared by every check run in a test.
     */
    private final AtomicInteger entered = new AtomicInteger();

    /**
     * The speed test's setting pointed at the API stand-in's endpoints, under the path given.
     */
    public static void pointSpeedTest(String path) {
        // Drops the last character of api.base.url before appending path, so with path "" the
        // result is the base without its final character; the property must already be set, or
        // substring fails with NullPointerException.
        String base = System.getProperty("api.base.url");
        System.setProperty("speed.test.url", base.substring(0, base.length() - 1) + path);
    }

    @Before
    public void setUp() {
        pointSpeedTest("");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties outlive a test, and one test overwrites this property with its own
        // server URL, so it is cleared after each test.
        System.clearProperty("speed.test.url");
    }

    private void check() {
        LoadingWindow window = new LoadingWindow(activity);
        activity.setContentView(window.getView());
        // The check calls this callback on reaching its end; entered counts the calls.
        window.checkDevice(entered::incrementAndGet);
        // Idling once lays out the first step before the assertions read its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view the step shows in its content area.
     */
    private <T extends View> T content(Class<T> type) {
        // Takes the step's view from index 0 of the content container; if the step shows another
        // type, the cast throws and the test fails.
        return type.cast(((ViewGroup) activity.findViewById(R.id.bjy_base_fragment_device_testing_step_content)).getChildAt(0));
    }

    private View nextStep() {
        return activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn);
    }

    public static void setNetwork(NetworkInfo.DetailedState state, int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // isConnected is true only for CONNECTED, so DISCONNECTED gives an active network info
        // that is available but not connected; the subtype is 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    @Test
    public void theStepsRunInOrderAndTheEndEntersTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting BLUETOOTH_CONNECT and turning on a wired headset is what makes the speaker step
        // report an earphone, as asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        check();

        assertEquals(app.getString(R.string.bjy_base_device_testing_check_net), text(R.id.bjy_base_fragment_device_testing_title_tv));
        assertEquals("Android " + Build.VERSION.RELEASE, text(R.id.bjy_base_fragment_device_testing_operating_system_tv));
        assertEquals("V 1.0", text(R.id.bjy_base_fragment_device_testing_client_tv));
        assertEquals("WIFI", text(R.id.bjy_base_fragment_device_testing_net_type_tv));
        // The IP and speed texts are read only after the next button is shown and enabled, the
        // point at which the test expects the net step to be finished.
        idleUntil(() -> nextStep().isShown() && nextStep().isEnabled());
        assertEquals("127.0.0.1", text(R.id.bjy_base_fragment_device_testing_net_ip_tv));
        assertTrue(text(R.id.bjy_base_fragment_device_testing_upload_tv).endsWith(" Mbps"));
        assertTrue(text(R.id.bjy_base_fragment_device_testing_download_tv).endsWith(" Mbps"));

        click(R.id.bjy_base_fragment_device_testing_net_next_step_btn);
        assertEquals(app.getString(R.string.bjy_base_device_testing_check_camera), text(R.id.bjy_base_fragment_device_testing_title_tv));
        assertNotNull(content(SurfaceViewRenderer.class));
        click(R.id.bjy_base_fragment_device_testing_step_yes);

        assertEquals(app.getString(R.string.bjy_base_device_testing_check_speaker), text(R.id.bjy_base_fragment_device_testing_title_tv));
        // The camera result icon counts as enabled once the camera step was answered yes.
        assertTrue(activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).isEnabled());
        TextView earphone = content(TextView.class);
        assertEquals(app.getString(R.string.bjy_base_device_testing_earphone_on), earphone.getText().toString());
        click(R.id.bjy_base_fragment_device_testing_step_yes);

        assertEquals(app.getString(R.string.bjy_base_device_testing_check_mic), text(R.id.bjy_base_fragment_device_testing_title_tv));
        ProgressBar level = content(ProgressBar.class);
        // Every read puts 12000 in its first sample and reports a full buffer, so the level bar is
        // expected to settle at exactly 12000.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                audioData[offsetInShorts] = 12000;
                return sizeInShorts;
            }
        });
        idleUntil(() -> level.getProgress() == 12000);
        // Nothing has entered yet, because the check is still on its last step.
        assertEquals(0, entered.get());
        click(R.id.bjy_base_fragment_device_testing_step_no);

        // Answering no on the mic step ends the check: the callback runs once, the three earlier
        // results stay true, only the mic result is false, and the step views are gone.
        assertEquals(1, entered.get());
        DeviceTestingViewModel viewModel = new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
        assertTrue(viewModel.getNetResult() && viewModel.getCameraResult() && viewModel.getSpeakerResult());
        assertFalse(viewModel.getMicResult());
        assertEquals(null, activity.findViewById(R.id.bjy_base_fragment_device_testing_title_tv));
    }

    @Test
    public void theCameraStepShowsTheCamerasFramesUntilItEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        check();
        idleUntil(() -> nextStep().isShown() && nextStep().isEnabled());
        click(R.id.bjy_base_fragment_device_testing_net_next_step_btn);
        View camera = content(View.class);
        // Waits until the camera step's content view actually shows video before the step is
        // answered.
        idleUntil(() -> MediaTest.showsVideo(camera));
        click(R.id.bjy_base_fragment_device_testing_step_yes);
        // Ending the camera step must stop the thread named DeviceTestingCamera; the wait passes
        // once no live thread has that name.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("DeviceTestingCamera")));
    }

    @Test
    public void offlineTheNetStepWaitsAndAConnectionRunsIt() throws Exception {
        setNetwork(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        check();
        // With no connection the description asks the user to reconnect, and the next button is
        // shown but stays disabled.
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_reconnect), text(R.id.bjy_base_fragment_device_testing_net_description_tv));
        assertTrue(nextStep().isShown());
        assertFalse(nextStep().isEnabled());

        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each callback the check registered is told that a network is available, which makes the
        // step run again with the mobile network now active.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        idleUntil(() -> nextStep().isShown() && nextStep().isEnabled());
        // A mobile connection with subtype 0 is shown here as 3G.
        assertEquals("3G", text(R.id.bjy_base_fragment_device_testing_net_type_tv));
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_check_done), text(R.id.bjy_base_fragment_device_testing_net_description_tv));
    }

    @Test
    public void aFailedSpeedTestCountsAsNoSpeed() throws Exception {
        // Moves the speed test under a path that is expected to fail; the failure must show 0.0
        // Mbps in both directions and the unknown-IP text.
        pointSpeedTest("/no-speed-test");
        check();
        idleUntil(() -> nextStep().isShown() && nextStep().isEnabled());
        assertEquals("0.0 Mbps", text(R.id.bjy_base_fragment_device_testing_upload_tv));
        assertEquals("0.0 Mbps", text(R.id.bjy_base_fragment_device_testing_download_tv));
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_unknown), text(R.id.bjy_base_fragment_device_testing_net_ip_tv));
    }

    @Test
    public void aDownloadOfOverASecondIsTimedToTheMillisecond() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/appapi/detection/download", exchange -> {
            try {
                // The 1.2 s pause before the headers pushes the download past one second, so
                // whole-second and millisecond timing give different speeds.
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The declared length is 26214400 bytes, that is 400 writes of 64 KiB (400 x 65536),
            // so the body matches it exactly.
            exchange.sendResponseHeaders(200, 26214400);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 400; i++) out.write(new byte[64 * 1024]);
            }
        });
        slow.start();
        try {
            System.setProperty("speed.test.url", "http://127.0.0.1:" + slow.getAddress().getPort());
            check();
            idleUntil(() -> activity.findViewById(R.id.bjy_base_fragment_device_testing_download_tv).isShown());
            float speed = Float.parseFloat(text(R.id.bjy_base_fragment_device_testing_download_tv).replace(" Mbps", ""));
            // 25 MB in 1.2 s or more is 174.76 Mbps at most (whole seconds made it 209).
            assertTrue(String.valueOf(speed), speed > 0 && speed <= 174.76f);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            slow.stop(0);
        }
    }

    @Test
    public void withoutBluetoothOrAWiredHeadsetTheSpeakerStepShowsNoEarphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With no Bluetooth and no wired headset turned on, the speaker step is expected to show
        // the earphone-off text.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        check();
        // Jumps straight to the speaker step through the view model instead of answering the steps
        // before it.
        new ViewModelProvider(activity).get(DeviceTestingViewModel.class).setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_earphone_off), content(TextView.class).getText().toString());
    }

    @Test
    public void aSecondCheckIsTheReCheckWhoseStepsOpenFromTheirIcons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter with A2DP connected counts as an earphone, which the re-check's
        // speaker step asserts below.
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        check();
        DeviceTestingViewModel viewModel = new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
        assertFalse(viewModel.isRepeatCheck());
        // Ending through the view model fires the enter callback once, with no step answered.
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestEnd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, entered.get());

        // The second check in the same activity gets the same activity-scoped view model, which
        // now reports a repeat check; in this mode the result icons show and each step opens from
        // its icon.
        check();
        assertTrue(viewModel.isRepeatCheck());
        assertTrue(activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).isShown());
        click(R.id.bjy_base_fragment_device_testing_speaker_check_iv);
        assertEquals(activity.getString(R.string.bjy_base_device_testing_check_speaker), text(R.id.bjy_base_fragment_device_testing_title_tv));
        assertEquals(activity.getString(R.string.bjy_base_device_testing_earphone_on), content(TextView.class).getText().toString());
        // Two yes answers from the speaker step reach the end of the re-check, so the callback
        // count rises to 2.
        click(R.id.bjy_base_fragment_device_testing_step_yes);
        click(R.id.bjy_base_fragment_device_testing_step_yes);
        assertEquals(2, entered.get());
    }
}
