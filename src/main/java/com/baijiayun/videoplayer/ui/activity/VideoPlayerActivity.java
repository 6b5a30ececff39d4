/*
 * onCreate wires up the player view, the subtitle menu component, the play/pause broadcast
 * receiver, the notification channel and the marquee, then hands the VideoInfo to the player.
 * Player events feed onPlayerStatus, which creates the media notification the first time the
 * player starts, pauses or completes, and afterwards updates it. Seeks made from the notification
 * come back through notificationSeekTo, and orientation changes through requestLayout. onDestroy
 * unregisters the receiver before releasing the player.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.baijiayun.videoplayer.bean.VideoInfo;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.component.SubtitleMenuComponent;
import com.baijiayun.videoplayer.ui.widget.VideoPlayerView;

/**
 * Plays the video that its intent names (EXTRA_VIDEO, a VideoInfo) with the caller's
 * VideoPlayerConfig (EXTRA_CONFIG: user name and watermark marquee). It has the subtitle menu,
 * keeps playing in the background under a media notification whose button plays or pauses, and
 * handles its orientation changes itself.
 */
public class VideoPlayerActivity extends BaseActivity {
    public static final String EXTRA_VIDEO = "video_info";
    public static final String EXTRA_CONFIG = "video_player_config";

    private VideoPlayerView playerView;
    private VideoInfo videoInfo;
    private boolean notificationCreated;
    /**
     * Each broadcast toggles playback: it pauses when playing and plays otherwise.
     */
    private final BroadcastReceiver playControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playerView.isPlaying()) {
                playerView.pause();
            } else {
                playerView.play();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bjy_pb_activity_video_player);
        playerView = findViewById(R.id.bjy_pb_player_view);
        marqueeContainer = findViewById(R.id.bjy_pb_marquee_container);
        // The starting orientation comes from the inherited isLandscape. Later changes arrive
        // through requestLayout.
        playerView.setLandscape(isLandscape);
        playerView.addComponent(new SubtitleMenuComponent(this));
        // Every player event is expected to carry a PlayerStatus under SERIALIZABLE_DATA. A
        // missing value casts to null, which onPlayerStatus ignores.
        playerView.setOnPlayerEventListener((eventCode, eventBundle) -> onPlayerStatus((PlayerStatus) eventBundle.getSerializable(BundlePool.SERIALIZABLE_DATA)));
        findViewById(R.id.bjy_pb_subtitle_button).setOnClickListener(v -> {
            Bundle request = new Bundle();
            request.putBoolean("req_toggle_subtitle", true);
            // The toggle request goes to the components as event -80020.
            playerView.sendComponentEvent(-80020, request);
        });
        IntentFilter filter = new IntentFilter("action_notification_control_play");
        // From Android 13 (TIRAMISU) on, a receiver registered at runtime must declare its export
        // flag. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playControlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playControlReceiver, filter);
        }
        checkOrCreateNotificationChannel();
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // The marquee starts only when a config was passed and checkHorseLampConfig accepts it.
        if (config != null && checkHorseLampConfig(null, config)) {
            startMarqueeTape();
        }
        videoInfo = (VideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO);
        playerView.setVideo(videoInfo);
    }

    /**
     * The notification comes with the first play; then its button shows pause while playing and
     * play while paused or ended.
     */
    private void onPlayerStatus(PlayerStatus status) {
        // Idle, initialized, prepared, error and a null status leave the notification untouched.
        if (status != PlayerStatus.STATE_STARTED && status != PlayerStatus.STATE_PAUSED && status != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            return;
        }
        // STARTED shows the pause icon. PAUSED and PLAYBACK_COMPLETED show the play icon.
        int playIcon = status == PlayerStatus.STATE_STARTED ? R.mipmap.ic_video_player_btn_pause : R.mipmap.ic_video_player_btn_play;
        if (!notificationCreated) {
            // The flag is set before creating, so later events only update the one notification.
            notificationCreated = true;
            createNotification(videoInfo.title, getString(R.string.bjy_player_background_play_text), playerView.getDuration(),
                    playerView.getCurrentPosition(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, playIcon, VideoPlayerActivity.class);
        } else {
            updatePlayTime(playerView.getCurrentPosition(), playerView.getDuration());
            updatePlayState(playIcon);
        }
    }

    @Override
    protected void notificationSeekTo(long position) {
        // seekTo takes an int, so the long position is narrowed by the cast.
        playerView.seekTo((int) position);
        // The notification's time is updated to the requested position right away.
        updatePlayTime(position, playerView.getDuration());
    }

    @Override
    protected void requestLayout(boolean landscape) {
        playerView.setLandscape(landscape);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps a late broadcast from reaching a released player.
        // super.onDestroy() runs last.
        unregisterReceiver(playControlReceiver);
        playerView.release();
        super.onDestroy();
    }
}
