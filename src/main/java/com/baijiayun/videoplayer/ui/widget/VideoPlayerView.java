/*
 * Drives one android.media.MediaPlayer through a status that only setStatus changes. Each change
 * goes first to the components through the container and then to the listener. setVideo resets the
 * player and prepares it asynchronously. The prepared callback loads the default subtitle track
 * and calls play. play starts a main-thread ticker that redraws the subtitle text while the status
 * is STARTED; seek completion and the subtitle toggle also redraw it. The children stack as
 * surface, then subtitle text, then component container, so components cover the subtitles and get
 * touches first. release stops the ticker, the pending subtitle load and the player.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoInfo;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.subtitle.webvtt.WebvttCue;
import com.baijiayun.videoplayer.subtitle.webvtt.WebvttParser;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.ComponentContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a video from a URL or file through android.media.MediaPlayer on its surface, shows the
 * subtitle cue of the current play time over it, and holds the player's components. Each status
 * change goes to the components and the listener as player event -99031 with the PlayerStatus.
 * Component events -80021 (subtitles on or off) and -80022 (load the track at a URL) reach it
 * through the component container.
 */
public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * The bundle sent with this code comes from BundlePool.obtain(status).
     */
    public static final int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;
    /**
     * A shown cue can lag its start or end time by up to about this long.
     */
    private static final long SUBTITLE_TICK_MS = 200;

    public interface OnPlayerEventListener {
        void onPlayerEvent(int eventCode, Bundle bundle);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final TextView subtitleView;
    private final ComponentContainer componentContainer;
    /**
     * Tied to the main looper, so the ticker runs on the UI thread, which the TextView needs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable subtitleTicker = new Runnable() {
        @Override
        public void run() {
            showSubtitle();
            // Reschedules itself only while STARTED. After a pause, completion or error the next
            // run shows the text once and the chain stops.
            if (status == PlayerStatus.STATE_STARTED) {
                handler.postDelayed(this, SUBTITLE_TICK_MS);
            }
        }
    };
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private VideoInfo videoInfo;
    /**
     * Cues of the loaded track. While the list is empty, showSubtitle shows nothing.
     */
    private List<WebvttCue> cues = new ArrayList<>();
    private boolean subtitleOn = true;
    private boolean landscape;
    /**
     * Disposed before each new load and on release, so an older track's result cannot replace a
     * newer one's cues.
     */
    private Disposable subtitleLoad;
    private OnPlayerEventListener listener;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it is drawn beneath the subtitle text and the components.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        subtitleView = new TextView(context);
        subtitleView.setId(R.id.bjy_pb_subtitle_view);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(16);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setShadowLayer(2, 1, 1, Color.BLACK);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // One twentieth of the screen height: on a 1920 px tall display the text sits 96 px above
        // the bottom.
        subtitleParams.bottomMargin = getResources().getDisplayMetrics().heightPixels / 20;
        addView(subtitleView, subtitleParams);
        // Added last, so it is drawn on top and receives touches before the views beneath it.
        componentContainer = new ComponentContainer(this);
        addView(componentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaPlayer.setOnPreparedListener(player -> {
            // PREPARED is sent before play sends STARTED, so listeners see both in that order.
            // Only the first item marked default is loaded.
            setStatus(PlayerStatus.STATE_PREPARED);
            // The menu marks the default track on this status; its subtitles load at once.
            if (videoInfo.getSubtitleItemList() != null) {
                for (SubtitleItem item : videoInfo.getSubtitleItemList()) {
                    if (item.isDefault) {
                        loadSubtitle(item.url);
                        break;
                    }
                }
            }
            play();
        });
        mediaPlayer.setOnCompletionListener(player -> setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED));
        // Redraws for the new position, so the subtitle follows a seek even while paused.
        mediaPlayer.setOnSeekCompleteListener(player -> showSubtitle());
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            setStatus(PlayerStatus.STATE_ERROR);
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
    }

    /**
     * Plays the video from the start once it is prepared.
     */
    public void setVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Dropped before the new source is set, so the old video's cues never show over the new
        // one.
        cues = new ArrayList<>();
        try {
            // reset returns a used player to its idle state, which setDataSource requires.
            // INITIALIZED is sent only after setDataSource succeeds.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoInfo.url);
            setStatus(PlayerStatus.STATE_INITIALIZED);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("VideoPlayerView", "Cannot play " + videoInfo.url, e);
            // On failure prepareAsync is skipped, so the prepared callback and play never run for
            // this video.
            setStatus(PlayerStatus.STATE_ERROR);
        }
    }

    public void play() {
        mediaPlayer.start();
        setStatus(PlayerStatus.STATE_STARTED);
        // Removing before posting keeps a single ticker chain, even when play is called while
        // already playing.
        handler.removeCallbacks(subtitleTicker);
        handler.post(subtitleTicker);
    }

    public void pause() {
        mediaPlayer.pause();
        setStatus(PlayerStatus.STATE_PAUSED);
    }

    public void seekTo(int position) {
        // Leaves the status unchanged; the subtitle redraw waits for the seek-complete callback.
        mediaPlayer.seekTo(position);
    }

    /**
     * Reads this view's own status rather than asking MediaPlayer.
     */
    public boolean isPlaying() {
        return status == PlayerStatus.STATE_STARTED;
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public PlayerStatus getPlayerStatus() {
        return status;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void addComponent(BaseComponent component) {
        componentContainer.addComponent(component);
    }

    /**
     * Sends an event of the player's own UI (a button, say) to the components and the player.
     */
    public void sendComponentEvent(int eventCode, Bundle bundle) {
        componentContainer.dispatchComponentEvent(null, eventCode, bundle);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        // Stored for components added later and pushed to the ones already added.
        this.landscape = landscape;
        componentContainer.setLandscape(landscape);
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
        if (eventCode == -80021) {
            // Redraws at once, so turning subtitles on or off shows even while paused.
            subtitleOn = bundle.getBoolean(BundlePool.BOOL_DATA);
            showSubtitle();
        } else if (eventCode == -80022) {
            loadSubtitle(bundle.getString(BundlePool.STRING_DATA));
        }
    }

    public void release() {
        // The ticker and the load are stopped first, so neither of them calls into the player
        // after it is released.
        handler.removeCallbacks(subtitleTicker);
        LPRxUtils.dispose(subtitleLoad);
        mediaPlayer.release();
    }

    private void setStatus(PlayerStatus status) {
        this.status = status;
        // One bundle is shared by the container and the listener.
        Bundle bundle = BundlePool.obtain(status);
        componentContainer.dispatchPlayerEvent(PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
        if (listener != null) {
            listener.onPlayerEvent(PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
        }
    }

    /**
     * Reads the WebVTT file at the URL off the main thread; its cues replace the shown track's.
     */
    private void loadSubtitle(String url) {
        LPRxUtils.dispose(subtitleLoad);
        subtitleLoad = Single.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter makes the whole stream a single token. An empty stream has
                // no token and is parsed as "".
                return WebvttParser.parse(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loaded -> {
            cues = loaded;
            showSubtitle();
        }, error -> Log.e("VideoPlayerView", "Cannot load the subtitles " + url, error));
    }

    private void showSubtitle() {
        StringBuilder text = new StringBuilder();
        if (subtitleOn) {
            // All cues active at the current position are joined by newlines: cues "A" and "B"
            // give "A\nB".
            for (WebvttCue cue : WebvttParser.cuesAt(cues, getCurrentPosition())) {
                text.append(text.length() > 0 ? "\n" : "").append(cue.text);
            }
        }
        subtitleView.setText(text);
        // Hidden whenever the text is empty, whether because subtitles are off or because no cue
        // is active.
        subtitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player draws on the surface only once it exists; before that, video plays without a
        // picture.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playing on in the background, without a picture.
        mediaPlayer.setDisplay(null);
    }
}
