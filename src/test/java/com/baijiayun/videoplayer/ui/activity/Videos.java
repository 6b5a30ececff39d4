/*
 * Builds the inputs for VideoPlayerActivity: the sample VideoInfo with two subtitle tracks, a
 * VideoPlayerConfig with a user name and a marquee lamp, and the lamp itself. It then launches the
 * activity with them as intent extras.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.Intent;

import com.baijiayun.videoplayer.bean.LPHorseLamp;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoInfo;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/**
 * The sample video (src/test/resources/videoplayer: 10 s, with English and French WebVTT
 * tracks) and the player activity started on it. MediaPlayer is the host's here: its shadow
 * plays any file that it is told the length of.
 */
class Videos {
    /**
     * Resolved against the working directory, so the tests must run from the module root.
     */
    static final String DIR = new File("src/test/resources/videoplayer").getAbsolutePath();

    static VideoInfo sample() {
        String path = DIR + "/sample.mp4";
        // Tells the shadow MediaPlayer this path lasts 10 000 ms with no prepare delay. Each call
        // registers it again, and it must happen before the activity starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return new VideoInfo("Sample video", path, Arrays.asList(
                new SubtitleItem("English", "file://" + DIR + "/en.vtt", true),
                new SubtitleItem("French", "file://" + DIR + "/fr.vtt", false)));
    }

    static VideoPlayerConfig config(String userName, LPHorseLamp lamp) {
        VideoPlayerConfig config = new VideoPlayerConfig();
        config.userName = userName;
        config.horseLamp = lamp;
        return config;
    }

    static LPHorseLamp lamp(String value, int type, String displayMode, int count) {
        LPHorseLamp lamp = new LPHorseLamp();
        lamp.value = value;
        lamp.type = type;
        lamp.displayMode = displayMode;
        lamp.count = count;
        return lamp;
    }

    static ActivityController<VideoPlayerActivity> start(VideoInfo video, VideoPlayerConfig config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.EXTRA_VIDEO, video)
                .putExtra(VideoPlayerActivity.EXTRA_CONFIG, config);
        // setup() takes the activity through create to resume and makes it visible. A null config
        // goes into the intent unchanged.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }
}
