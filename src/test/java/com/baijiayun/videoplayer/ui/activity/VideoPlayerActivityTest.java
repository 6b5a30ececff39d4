/*
 * Drives VideoPlayerActivity under Robolectric on the sample video from Videos. It covers playback
 * with the back key, the background-play notification and its media session, the notifications-off
 * prompt, the marquee lamps and the subtitle menu. Time moves on two clocks that the tests step by
 * hand. The main looper, moved by idleFor, runs the shadow MediaPlayer and posted UI work. An
 * RxJava TestScheduler, installed as the computation scheduler before each test, moves only when a
 * test calls advanceTimeBy. The scheduler hook is reset after each test.
 */
package com.baijiayun.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.VideoInfo;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.VideoPlayerView;
import com.nj.baijiayun.ApiServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test starts this scheduler at time zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void marqueeClock() {
        // Every lookup of the computation scheduler returns this TestScheduler. Rx timers on it
        // fire only when a test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Restores the default scheduler handlers; without this, the hook would stay installed for
        // later test classes in the same JVM.
        RxJavaPlugins.reset();
    }

    /**
     * Runs the main-looper tasks that fall due within the next millis and moves Robolectric's
     * clock forward. The shadow player's position follows that clock.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheVideo_backInLandscapeTurnsToPortrait_backInPortraitLeaves() {
        ActivityController<VideoPlayerActivity> controller = Videos.start(Videos.sample(), null);
        VideoPlayerActivity activity = controller.get();
        VideoPlayerView player = activity.findViewById(R.id.bjy_pb_player_view);
        // After two seconds of looper time, the 10 s sample is playing and its position has
        // reached at least 2000 ms.
        idleFor(2000);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        assertEquals(10_000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 2000);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity now sees landscape, so the next back press only requests portrait and
        // leaves the activity open.
        controller.configurationChange(landscape);
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Finishing does not stop the player here: from at least 2000 ms, nine more seconds pass
        // the 10 000 ms end and reach completion.
        idleFor(9000);
        assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, player.getPlayerStatus());
    }

    @Test
    public void aFragmentAddedOnTheBackStack_isTakenOffByBack() {
        VideoPlayerActivity activity = Videos.start(Videos.sample(), null).get();
        Fragment fragment = new Fragment();
        // The last argument puts the fragment on the back stack, as the assertions check: back
        // removes the fragment instead of finishing the activity.
        activity.addFragment(R.id.bjy_pb_marquee_container, fragment, true);
        idleFor(10);
        assertTrue(fragment.isAdded());
        activity.onBackPressed();
        idleFor(10);
        assertFalse(fragment.isAdded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backgroundPlayNotification_showsTheVideo_seeksAndPlaysOrPauses() throws Exception {
        VideoPlayerActivity activity = Videos.start(Videos.sample(), null).get();
        VideoPlayerView player = activity.findViewById(R.id.bjy_pb_player_view);
        // A short idle lets start-up post the notification that is read below with id 0.
        idleFor(100);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("background_play"));
        ShadowNotificationManager notifications = shadowOf(manager);
        Notification notification = notifications.getNotification(0);
        assertEquals("Sample video", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Playing in the background", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_video_player_btn_pause, notification.actions[0].getIcon().getResId());
        // The flags equal exactly FLAG_NO_CLEAR, so no other flag may be set.
        assertEquals(Notification.FLAG_NO_CLEAR, notification.flags);

        // The system's media controls reach the session through its binder stub.
        Field field = BaseActivity.class.getDeclaredField("mediaSession");
        field.setAccessible(true);
        // BaseActivity keeps a MediaSessionCompat in a private field. Its framework MediaSession
        // is unwrapped so that the platform callback stub inside it can be reached.
        MediaSession session = (MediaSession) ((MediaSessionCompat) field.get(activity)).getMediaSession();
        field = MediaSession.class.getDeclaredField("mCbStub");
        field.setAccessible(true);
        Object stub = field.get(session);
        // Calls onSeekTo on the stub with a caller package, two caller ids and a 6000 ms target.
        // The seek then goes through the session callback into the activity rather than straight
        // to the player.
        stub.getClass().getMethod("onSeekTo", String.class, int.class, int.class, long.class).invoke(stub, "com.android.systemui", 1, 1, 6000L);
        idleFor(10);
        assertTrue(player.getCurrentPosition() >= 6000);
        field = MediaSession.class.getDeclaredField("mPlaybackState");
        field.setAccessible(true);
        // The session's published playback state reads exactly 6000 right after the seek.
        assertEquals(6000, ((PlaybackState) field.get(session)).getPosition());

        // The first action toggles play and pause. Its icon shows pause while playing and play
        // while paused.
        notification.actions[0].actionIntent.send();
        idleFor(10);
        assertEquals(PlayerStatus.STATE_PAUSED, player.getPlayerStatus());
        // Read again, because the new icon shows up in the notification that the manager now
        // holds.
        notification = notifications.getNotification(0);
        assertEquals(R.mipmap.ic_video_player_btn_play, notification.actions[0].getIcon().getResId());
        notification.actions[0].actionIntent.send();
        idleFor(10);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
    }

    @Test
    public void backgroundPlayNotification_showsPlayAfterTheEnd() {
        Videos.start(Videos.sample(), null);
        // Eleven seconds outruns the 10 s video, and after the end the action offers play.
        idleFor(11_000);
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(R.mipmap.ic_video_player_btn_play, notification.actions[0].getIcon().getResId());
    }

    @Test
    public void notificationsOff_promptOpensTheSettingsAndLeaves() {
        // With notifications disabled before start, a dialog appears. Its positive button
        // (button1) opens the app notification settings and finishes the activity.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        VideoPlayerActivity activity = Videos.start(Videos.sample(), null).get();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleFor(10);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects the text of each child of the marquee container in child order. Every child is cast
     * to TextView.
     */
    private static List<String> lampTexts(VideoPlayerActivity activity) {
        ViewGroup container = activity.findViewById(R.id.bjy_pb_marquee_container);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            texts.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void marquee_rollsAndBlinksOneOrTwoLamps() {
        // Animation frames (and the layout passes that hold posted tasks back) follow the clock.
        ShadowChoreographer.setPaused(true);
        // A type 0 lamp shows the value and the user name joined by a hyphen. With count 2, one
        // view shows at start and the second joins after one scheduler second.
        VideoPlayerActivity roll = Videos.start(Videos.sample(), Videos.config("u1", Videos.lamp("abc", 0, "roll", 2))).get();
        assertEquals(List.of("abc-u1"), lampTexts(roll));
        // Advances one second on the Rx clock, then idles the looper so the work posted to the
        // main thread runs.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleFor(100);
        assertEquals(List.of("abc-u1", "abc-u1"), lampTexts(roll));
        // translationX falls as the lamp moves left across the screen.
        float start = roll.<ViewGroup>findViewById(R.id.bjy_pb_marquee_container).getChildAt(0).getTranslationX();
        idleFor(1000);
        assertTrue(roll.<ViewGroup>findViewById(R.id.bjy_pb_marquee_container).getChildAt(0).getTranslationX() < start);
        // Each pass ends off the left edge, and the cycle starts again after displayRollDuration.
        idleFor(60_000);
        assertEquals(List.of(), lampTexts(roll));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleFor(100);
        assertEquals(List.of("abc-u1"), lampTexts(roll));

        // A type 1 lamp shows the value alone. Both blinking lamps appear at once, unlike the
        // rolling ones.
        VideoPlayerActivity blink = Videos.start(Videos.sample(), Videos.config("u1", Videos.lamp("abc", 1, "blink", 2))).get();
        assertEquals(List.of("abc", "abc"), lampTexts(blink));
        // Each blinks at random spots in its half of the screen.
        ViewGroup lamps = blink.findViewById(R.id.bjy_pb_marquee_container);
        int half = blink.getResources().getDisplayMetrics().heightPixels / 2;
        // Checked over three ticks, since the spots are random and a single tick could pass by
        // chance.
        for (int tick = 0; tick < 3; tick++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idleFor(100);
            assertTrue(((ViewGroup.MarginLayoutParams) lamps.getChildAt(0).getLayoutParams()).topMargin < half);
            assertTrue(((ViewGroup.MarginLayoutParams) lamps.getChildAt(1).getLayoutParams()).topMargin >= half);
        }
    }

    @Test
    public void marquee_showsTheUserNameOrValue_andNoneWithoutAValue() {
        // A type 2 lamp shows the user name alone, without the value.
        assertEquals(List.of("u1"), lampTexts(Videos.start(Videos.sample(), Videos.config("u1", Videos.lamp("abc", 2, "blink", 1))).get()));
        // An empty value yields no lamp, and there is still none after the switch to landscape.
        ActivityController<VideoPlayerActivity> none = Videos.start(Videos.sample(), Videos.config("u1", Videos.lamp("", 0, "blink", 1)));
        assertEquals(List.of(), lampTexts(none.get()));
        Configuration landscape = new Configuration(none.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        none.configurationChange(landscape);
        assertEquals(List.of(), lampTexts(none.get()));
    }

    /**
     * Sends a down and then an up 50 ms apart at (10, 10) in the view's coordinates. It then idles
     * 500 ms so the posted handling runs.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(500);
    }

    /**
     * Idles briefly for layout, then reads the label of each visible row and appends " *" where
     * the row's check icon is visible.
     */
    private static List<String> rows(RecyclerView list) {
        idleFor(10);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.subtitle_text_view)).getText()
                    + (row.findViewById(R.id.subtitle_check_iv).getVisibility() == View.VISIBLE ? " *" : ""));
        }
        return rows;
    }

    /**
     * Returns an empty string while the subtitle view is hidden, so a switched-off track reads as
     * "" even if the view still holds text.
     */
    private static String subtitle(VideoPlayerActivity activity) {
        TextView view = activity.findViewById(R.id.bjy_pb_subtitle_view);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void subtitleMenu_listsTheTracks_switchesOffAndOn_andLoadsThePickedTrack() throws Exception {
        VideoPlayerActivity activity = Videos.start(Videos.sample(), null).get();
        idleFor(1000);
        // The track arrives on a background thread, so the looper keeps running until the first
        // cue's text is set.
        ApiServerRule.idleUntil(() -> activity.<TextView>findViewById(R.id.bjy_pb_subtitle_view).length() > 0);
        assertEquals("Hello & welcome", subtitle(activity));
        RecyclerView list = activity.findViewById(R.id.subtitle_list_view);
        // The menu is the list's grandparent, and its parent is the area tapped below to close it.
        View menu = (View) list.getParent().getParent();
        assertEquals(View.GONE, menu.getVisibility());

        activity.findViewById(R.id.bjy_pb_subtitle_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(List.of("English *", "French"), rows(list));
        tap((View) menu.getParent());
        assertEquals(View.GONE, menu.getVisibility());

        activity.findViewById(R.id.bjy_pb_subtitle_button).performClick();
        Switch subtitleSwitch = activity.findViewById(R.id.subtitle_switch);
        subtitleSwitch.setChecked(false);
        assertEquals("", subtitle(activity));
        // With subtitles off, tapping French changes nothing: English keeps its check.
        list.getChildAt(1).performClick();
        assertEquals(List.of("English *", "French"), rows(list));
        subtitleSwitch.setChecked(true);
        // Switching back on shows the English cue again at the same point in the video.
        assertEquals("Hello & welcome", subtitle(activity));

        // With the switch on, a tap moves the check to French and loads fr.vtt, whose cue at this
        // time reads "Bonjour".
        list.getChildAt(1).performClick();
        assertEquals(List.of("English", "French *"), rows(list));
        ApiServerRule.idleUntil(() -> activity.<TextView>findViewById(R.id.bjy_pb_subtitle_view).getText().toString().equals("Bonjour"));
    }

    @Test
    public void subtitleMenu_switchBeforeTheVideoIsPrepared() {
        VideoInfo video = Videos.sample();
        // Registers the sample again with a 1000 ms prepare delay, so the switch is flipped before
        // the player is prepared. Playback must still start after that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.url), new ShadowMediaPlayer.MediaInfo(10_000, 1000));
        VideoPlayerActivity activity = Videos.start(video, null).get();
        activity.findViewById(R.id.bjy_pb_subtitle_button).performClick();
        activity.<Switch>findViewById(R.id.subtitle_switch).setChecked(false);
        idleFor(2000);
        assertEquals(PlayerStatus.STATE_STARTED, activity.<VideoPlayerView>findViewById(R.id.bjy_pb_player_view).getPlayerStatus());
    }

    @Test
    public void subtitleMenu_withoutADefaultTrack_aTapPicksIt() throws Exception {
        VideoInfo video = Videos.sample();
        // With no default track, the list opens with no check, and a single tap both selects and
        // loads French.
        video.getSubtitleItemList().get(0).isDefault = false;
        VideoPlayerActivity activity = Videos.start(video, null).get();
        idleFor(1000);
        activity.findViewById(R.id.bjy_pb_subtitle_button).performClick();
        RecyclerView list = activity.findViewById(R.id.subtitle_list_view);
        assertEquals(List.of("English", "French"), rows(list));
        list.getChildAt(1).performClick();
        assertEquals(List.of("English", "French *"), rows(list));
        ApiServerRule.idleUntil(() -> subtitle(activity).equals("Bonjour"));
    }

    @Test
    public void pausedSeek_showsTheCueOfTheNewTime() throws Exception {
        VideoPlayerActivity activity = Videos.start(Videos.sample(), null).get();
        idleFor(1000);
        ApiServerRule.idleUntil(() -> subtitle(activity).equals("Hello & welcome"));
        // Pauses through the notification action before seeking.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).actions[0].actionIntent.send();
        idleFor(10);
        // A seek to 4000 ms while paused must still refresh the subtitle, to the cue active at the
        // new time.
        activity.notificationSeekTo(4000);
        idleFor(10);
        assertEquals("This is a sample", subtitle(activity));
    }
}
