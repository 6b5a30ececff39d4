package com.baijiayun.videoplayer.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baijiayun.videoplayer.bean.LPHorseLamp;
import com.baijiayun.videoplayer.ui.R;
import com.nj.baijiayun.ApiServerRule;
import com.nj.baijiayun.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The player example: plays the sample video (src/test/resources/videoplayer) in the player
 * activity with its English subtitles and a rolling watermark in yellow for the user "Lin", opens the
 * subtitle menu two seconds in, and writes the screen to target/player.png and its visible texts
 * to target/player.txt.
 * Run: mvn test -Dtest=PlayerHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class PlayerHost {

    @Test
    public void run() throws Exception {
        // Animation frames follow the clock (a second at a time), so the watermark is caught mid-roll.
        ShadowChoreographer.setPaused(true);
        LPHorseLamp lamp = Videos.lamp("Baijiayun", 0, "roll", 1);
        lamp.color = "#FFD54F";
        VideoPlayerActivity activity = Videos.start(Videos.sample(), Videos.config("Lin", lamp)).get();
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TextView subtitle = activity.findViewById(R.id.bjy_pb_subtitle_view);
        ApiServerRule.idleUntil(() -> subtitle.length() > 0);
        activity.findViewById(R.id.bjy_pb_subtitle_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.write(activity, "target/player");
        System.out.println("Playing at " + activity.<com.baijiayun.videoplayer.ui.widget.VideoPlayerView>findViewById(R.id.bjy_pb_player_view).getCurrentPosition() + " ms: " + subtitle.getText());
    }
}
