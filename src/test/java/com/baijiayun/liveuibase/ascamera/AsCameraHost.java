package com.baijiayun.liveuibase.ascamera;

import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.RoomScreens;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingTest;
import com.nj.baijiayun.ApiServerRule;
import com.nj.baijiayun.AppHost;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone-as-camera example: with the room-server and API stand-ins running, a teacher starts
 * the class and the camera screen (AsCameraActivity) is started with a join URL that stands in for
 * the teacher's camera. Its device check runs against the API stand-in's speed test and is
 * answered step by step; the check is written to target/ascamera-check.png and .txt, the
 * publishing camera screen to target/ascamera.png and .txt.
 * Run: mvn test -Dtest=AsCameraHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AsCameraHost {
    @ClassRule
    public static final RoomServerRule ROOMS = new RoomServerRule();
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void run() throws Exception {
        DeviceTestingTest.pointSpeedTest("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        long roomId = RoomServerRule.newRoomId();
        LiveRoom teacher = RoomServerRule.enter(RoomServerRule.joinUrl(roomId, "1", "teacher"));
        teacher.requestClassStart();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsCameraActivity.class)
                .putExtra("url", RoomServerRule.joinUrl(roomId, "9", "student") + "&replace_user=1");
        AsCameraActivity camera = Robolectric.buildActivity(AsCameraActivity.class, intent).setup().get();
        View next = camera.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn);
        idleUntil(() -> next.isShown() && next.isEnabled());
        AppHost.write(camera, "target/ascamera-check");
        RoomScreens.click(camera, R.id.bjy_base_fragment_device_testing_net_next_step_btn);
        for (int step = 0; step < 3; step++) {
            RoomScreens.click(camera, R.id.bjy_base_fragment_device_testing_step_yes);
        }
        idleUntil(() -> camera.findViewById(R.id.cameraView).isShown());
        AppHost.write(camera, "target/ascamera");
        System.out.println("Camera of room " + roomId + " publishing; texts in target/ascamera.txt");
    }
}
