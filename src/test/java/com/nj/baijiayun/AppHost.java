/*
 * Launches the app's main activity while the server from ApiServerRule runs, signing in first when
 * the phone property is set, and captures what it shows. If start-up opened another activity, that
 * activity is built from its intent and captured as well. Otherwise the main capture is copied to
 * the screen files, so both pairs of files always exist. write draws an activity's window into a
 * PNG and lists the texts of its shown TextViews, depth first, in a matching .txt file; PlayerHost
 * uses it too.
 */
package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.baijiayun.basic.manager.AppActivityManager;
import com.nj.baijiayun.module_main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app in its host: launches the launcher activity with the API stand-in running, lets the
 * start-up run and writes the screen it reaches to target/screen.png and target/screen.txt.
 * Run: mvn test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dphone=... -Dpassword=... signs in first; the app's own tests leave this class out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void run() throws Exception {
        // Sign-in runs before startApp so that the token is stored before the app starts.
        if (System.getProperty("phone") != null) {
            Screens.signIn(System.getProperty("phone"), System.getProperty("password"));
            ApiServerRule.idleUntil(() -> !com.nj.baijiayun.module_public.config.ConfigManager.getToken().isEmpty());
        }
        MainActivity main = Screens.startApp();
        // A page the start-up opened (the SearchPortal without a token) comes up over the tabs.
        android.content.Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        Activity screen = main;
        // Only the first started activity is followed; any later ones are ignored.
        if (next != null) {
            // Loads the class named in the intent's component and checks that it is an Activity
            // before building it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Idling lets the new screen's posted start-up work run before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();
        }
        write(main, "target/screen-main");
        if (screen != main) {
            write(screen, "target/screen");
        } else {
            // Without another page, the screen files hold copies of the main capture.
            Files.copy(Paths.get("target/screen-main.png"), Paths.get("target/screen.png"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.copy(Paths.get("target/screen-main.txt"), Paths.get("target/screen.txt"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Reports the activity that the app's own tracker holds as current.
        System.out.println("Reached " + AppActivityManager.getInstance().currentActivity().getClass().getName());
    }

    public static void write(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window, because createBitmap throws on a zero width or height. The
        // target directory must already exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first line names the activity class, followed by the texts in view-tree order.
        StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
        collectTexts(root, texts);
        Files.write(Paths.get(name + ".txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder into) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, and a text with line breaks spans several lines in the
        // file.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
