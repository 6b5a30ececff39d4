/*
 * Produces a picture and a text dump of a student app showing a teacher's published camera,
 * instead of asserting. After both clients join and the student subscribes, it builds a plain
 * activity holding a title, the student's remote canvas and a text of the events the student
 * heard. It then plays the teacher into the canvas, waits for a first frame and for stats, draws
 * the window's decor view into a bitmap and writes both files.
 */
package com.baijiayun.bjyrtcengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The RTC engines' example: a teacher (user 1001) publishes camera and mic in a room of the media
 * room stand-in; a student (user 2002, a second app) subscribes and shows the teacher in a screen
 * of its own, written to target/rtc-example.png and its visible texts to target/rtc-example.txt.
 * Both run the native engine; -Dengine=trtc runs the student on TRTC.
 * Run: mvn test -Dtest=RtcExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RtcExample {
    @Test
    public void run() throws Exception {
        // An engine property other than trtc, or no property at all, keeps the student on the
        // native engine.
        BJYRtcCommon.BJYEngineType studentEngine = "trtc".equals(System.getProperty("engine"))
                ? BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC : BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD;
        RtcClient[] clients = RtcClient.joined("room-example", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD, studentEngine, new HashMap<>());
        RtcClient teacher = clients[0];
        RtcClient student = clients[1];
        teacher.publishCameraAndMic();
        student.adapter.subscribe("1001", true, true, 0);
        student.await("subscribed 1001");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(screen);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(screen);
        title.setText("Student 2002 shows teacher 1001");
        layout.addView(title);
        BJYRtcEngine.BJYVideoCanvas canvas = student.adapter.createVideoCanvas(false);
        // The canvas gets full width and a fixed 480-pixel height in the vertical layout.
        layout.addView(canvas.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 480));
        TextView events = new TextView(screen);
        layout.addView(events);
        screen.setContentView(layout);
        // Playback starts once the canvas's view is part of the shown layout.
        student.adapter.play("1001", canvas, 0);
        student.awaitPrefix("first frame 1001 ");
        student.awaitPrefix("remote stats 1001 ");
        // Events are copied once, after the first frame and the stats, so later events do not
        // update the text.
        events.setText(String.join("\n", student.events));
        // Running the main looper lays the screen out, so the decor view has its size before the
        // bitmap is created from it.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/rtc-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The text file holds the title, then one event per line.
        Files.write(Paths.get("target/rtc-example.txt"), (title.getText() + "\n" + events.getText() + "\n").getBytes(StandardCharsets.UTF_8));
        student.leave();
        teacher.leave();
    }
}
