/*
 * Gives player activities fragment and dialog-fragment helpers, a background-play media
 * notification and a text marquee drawn into marqueeContainer. createNotification(...) opens a
 * MediaSessionCompat and stores title, times and icons; updatePlayState and updatePlayTime change
 * those values and rebuild the whole notification, and do nothing until it exists. The marquee
 * needs checkHorseLampConfig to pick the lamp and its text, then startMarqueeTape, which rolls
 * views right to left or makes them jump to random spots on a timer. Orientation changes restart
 * the marquee, and onDestroy ends it together with the notification and session.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baijiayun.playback.util.DisplayUtils;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.bean.LPHorseLamp;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity {
    /**
     * Roll-mode event streams or blink-mode timers for the first and second lamp; startMarqueeTape
     * disposes both before starting anew.
     */
    private Disposable disposeOfMarquee;
    private Disposable disposeOfMarqueeDouble;
    /**
     * Set by checkHorseLampConfig; startMarqueeTape returns at once while it is null.
     */
    private LPHorseLamp horseLamp;
    protected boolean isLandscape;
    private Class toActivity;
    /**
     * Not assigned in this class; getTextView adds every marquee view to it, so it must be set
     * before the marquee starts.
     */
    protected ViewGroup marqueeContainer;
    private ObjectAnimator objectAnimatorDouble;
    private TextView textViewBlink;
    private TextView textViewBlinkDouble;
    private MediaSessionCompat mediaSession = null;
    private final String channelId = "background_play";
    /**
     * One id for every post and for the cancel in onDestroy, so each rebuild replaces the same
     * notification.
     */
    private final int notificationId = 0;
    private String mContentTitle = null;
    private String mContentText = null;
    private long maxDuration = 0;
    private long currentDuration = 0;
    private int largeIcon = 0;
    private int smallIcon = 0;
    private int playIcon = 0;
    /**
     * Null until the first createNotification; the update methods use it only to check that one
     * was posted.
     */
    private Notification notification = null;
    private ObjectAnimator objectAnimator = null;
    private final Random random = new Random();
    private String realHorseValue = null;
    /**
     * Set when startMarqueeTape subscribes in roll mode; each onNext queues one more roll after
     * that stream's delay.
     */
    ObservableEmitter<Boolean> marqueeEmitter = null;
    ObservableEmitter<Boolean> secondMarqueeEmitter = null;

    protected void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        addFragment(containerViewId, fragment, addToBackStack, null);
    }

    /**
     * Either animator is null until its first roll.
     */
    private void cancelMarqueeTapeAnimation() {
        if (this.objectAnimator != null) {
            this.objectAnimator.cancel();
            this.objectAnimator.removeAllListeners();
        }
        if (this.objectAnimatorDouble != null) {
            this.objectAnimatorDouble.cancel();
            this.objectAnimatorDouble.removeAllListeners();
        }
    }

    /**
     * Builds session state, metadata and notification afresh from the stored fields on each call.
     */
    private void createNotification() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        // Playing at normal speed, reported at currentDuration.
        builder.setState(PlaybackStateCompat.STATE_PLAYING, this.currentDuration, 1.0f, 0L);
        this.mediaSession.setPlaybackState(builder.build());
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), this.largeIcon));
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.mContentTitle);
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, this.maxDuration);
        this.mediaSession.setMetadata(metadataBuilder.build());
        // Tapping opens toActivity; SINGLE_TOP reuses that activity when it is already on top.
        Intent intent = new Intent(this, this.toActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The play/pause button sends this action as a broadcast limited to this package; a
        // receiver must listen for the same string.
        Intent controlIntent = new Intent("action_notification_control_play");
        controlIntent.setPackage(getPackageName());
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 0, controlIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle(this.mContentTitle);
        notificationBuilder.setContentText(this.mContentText);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), this.largeIcon));
        notificationBuilder.setSmallIcon(this.smallIcon);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.addAction(new NotificationCompat.Action(this.playIcon, "pause_or_play", playPauseIntent));
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(this.mediaSession.getSessionToken());
        // Index 0 is the only action added, so the compact view shows play/pause.
        mediaStyle.setShowActionsInCompactView(0);
        notificationBuilder.setStyle(mediaStyle);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setShowWhen(false);
        this.notification = notificationBuilder.build();
        // Plain assignment replaces the builder's flags with FLAG_NO_CLEAR alone, so clearing all
        // notifications leaves this one.
        this.notification.flags = Notification.FLAG_NO_CLEAR;
        NotificationManagerCompat.from(this).notify(notificationId, this.notification);
    }

    /**
     * Creates one marquee view, then at once and every displayBlinkDuration seconds moves it on
     * the main thread to a random spot in its band of areaHeight pixels; the second view's band
     * starts areaHeight down. The returned Disposable stops the moves but leaves the view in
     * place.
     */
    private Disposable startMarqueeBlinkAnimator(LPHorseLamp lamp, final int areaHeight, final boolean isSecond) {
        TextView textView = getTextView(lamp, isSecond);
        // Measured once; every move reuses this size.
        final int[] unDisplayViewSize = DisplayUtils.getUnDisplayViewSize(textView);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isSecond) {
            this.textViewBlinkDouble = textView;
        } else {
            this.textViewBlink = textView;
        }
        return Observable.interval(0L, lamp.displayBlinkDuration, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            int topOffset = 0;
            if (isSecond) {
                topOffset = areaHeight;
            }
            // nextInt needs a positive bound, so a view at least as tall as the band is pinned to
            // its top; a band of 540 and a view of 60 give 0..479, plus 540 for the second view.
            if (unDisplayViewSize[1] >= areaHeight) {
                layoutParams.topMargin = topOffset;
            } else {
                layoutParams.topMargin = this.random.nextInt(areaHeight - unDisplayViewSize[1]) + topOffset;
            }
            // A view at least as wide as the screen gets a margin from about -w/2 to w/4 for width
            // w: w 800 and random 400 give -300 + 200 = -100. A narrower one fits fully: screen
            // 1080 and width 300 give 0..779.
            if (DisplayUtils.getScreenWidthPixels(this) <= unDisplayViewSize[0]) {
                layoutParams.leftMargin = ((-this.random.nextInt(unDisplayViewSize[0])) / 4) * 3;
                layoutParams.leftMargin += unDisplayViewSize[0] / 4;
            } else {
                layoutParams.leftMargin = this.random.nextInt(DisplayUtils.getScreenWidthPixels(this) - unDisplayViewSize[0]);
            }
            // These params carry no ALIGN_PARENT_RIGHT rule, so the margins now count from the
            // container's top-left corner.
            textView.setLayoutParams(layoutParams);
            textView.invalidate();
        });
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        addFragment(containerViewId, fragment, false);
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        addFragment(containerViewId, fragment, false, tag);
    }

    /**
     * The channel is created once, on API 26 and up. The dialog appears when
     * notificationManager.areNotificationsEnabled() is false.
     */
    protected void checkOrCreateNotificationChannel() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        boolean notificationsEnabled = notificationManager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) == null) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(channelId, "后台播放", NotificationManager.IMPORTANCE_LOW));
        }
        if (!notificationsEnabled) {
            showNotificationDialog();
        }
    }

    /**
     * Stores every value the rebuild needs, opens an active media session whose seek requests go
     * to notificationSeekTo, and posts the notification; until this runs, the update methods
     * return at once.
     */
    protected void createNotification(String contentTitle, String contentText, long maxDuration, long currentDuration, int largeIcon, int smallIcon, int playIcon, Class toActivity) {
        this.mContentTitle = contentTitle;
        this.mContentText = contentText;
        this.maxDuration = maxDuration;
        this.currentDuration = currentDuration;
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        this.playIcon = playIcon;
        this.toActivity = toActivity;
        this.mediaSession = new MediaSessionCompat(this, "bjyplayer");
        this.mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onSeekTo(long position) {
                BaseActivity.this.notificationSeekTo(position);
            }
        });
        this.mediaSession.setActive(true);
        createNotification();
    }

    /**
     * A config lamp with a non-empty value wins over the passed one. Blank colors are filled in on
     * the chosen lamp object itself. Type 2 shows config.userName alone, type 1 the lamp value
     * alone, and any other type shows value and user name joined by a dash, e.g. A and B give A-B.
     * Returns false when no lamp has text; horseLamp then still keeps the passed lamp, and
     * realHorseValue is left as it was.
     */
    protected boolean checkHorseLampConfig(LPHorseLamp horseLamp, VideoPlayerConfig config) {
        this.horseLamp = horseLamp;
        if (config.horseLamp != null && !TextUtils.isEmpty(config.horseLamp.value)) {
            this.horseLamp = config.horseLamp;
        }
        if (this.horseLamp != null && !TextUtils.isEmpty(this.horseLamp.value)) {
            if (TextUtils.isEmpty(this.horseLamp.color)) {
                this.horseLamp.color = "#000000";
            }
            if (TextUtils.isEmpty(this.horseLamp.backgroundColor)) {
                this.horseLamp.backgroundColor = "#090300";
            }
            if (this.horseLamp.type == 2) {
                this.realHorseValue = config.userName;
            } else if (this.horseLamp.type == 1) {
                this.realHorseValue = this.horseLamp.value;
            } else {
                this.realHorseValue = this.horseLamp.value + "-" + config.userName;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back in landscape rotates to portrait instead of leaving; onBackPressedExitImmediately
        // skips this check.
        if (this.isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The marquee restarts because its positions and travel distance depend on screen size.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.isLandscape = true;
            requestLayout(true);
        } else {
            this.isLandscape = false;
            requestLayout(false);
        }
        cancelMarqueeTapeAnimation();
        startMarqueeTape();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Rotations 1 and 3 (90 and 270 degrees) count as landscape here.
        this.isLandscape = getWindowManager().getDefaultDisplay().getRotation() % 2 == 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notification, the session, the roll animators and both marquee subscriptions all end
        // with the activity.
        NotificationManagerCompat.from(this).cancel(notificationId);
        if (this.mediaSession != null) {
            this.mediaSession.release();
        }
        cancelMarqueeTapeAnimation();
        LPRxUtils.dispose(this.disposeOfMarquee);
        LPRxUtils.dispose(this.disposeOfMarqueeDouble);
    }

    /**
     * Hook for seeks from the media session callback; empty here.
     */
    protected void notificationSeekTo(long position) {
    }

    protected void onBackPressedExitImmediately() {
        super.onBackPressed();
    }

    /**
     * Null is ignored. commitAllowingStateLoss also works after the state is saved, but such a
     * change can be lost if the activity is restored.
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hook run on every configuration change with the current landscape state; empty here.
     */
    protected void requestLayout(boolean landscape) {
    }

    /**
     * The tag, class simple name plus hashCode, tells apart two instances of one class. show()
     * only schedules the transaction; executePendingTransactions runs it now so getDialog() is
     * ready for the dismiss listener.
     */
    protected void showDialogFragment(final BaseDialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode());
        getSupportFragmentManager().executePendingTransactions();
        // On dismiss the fragment is found by the same tag and removed, unless the activity is
        // finishing.
        dialogFragment.getDialog().setOnDismissListener(dialogInterface -> {
            if (isFinishing()) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment shownFragment = getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode());
            if (shownFragment != null) {
                transaction.remove(shownFragment);
            }
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     * Restarts the marquee from scratch based on displayMode; old subscriptions are disposed first
     * so no stream outlives a restart.
     */
    protected void startMarqueeTape() {
        if (this.horseLamp == null) {
            return;
        }
        LPRxUtils.dispose(this.disposeOfMarquee);
        LPRxUtils.dispose(this.disposeOfMarqueeDouble);
        if ("roll".equals(this.horseLamp.displayMode)) {
            // Observable.create subscribes at once, so both emitter fields are set before
            // showMarqueeTapeRoll below uses them. Rounds of the first stream are spaced
            // displayRollDuration seconds apart; the second lamp starts 1 second after the first.
            this.disposeOfMarquee = Observable.<Boolean>create(emitter -> this.marqueeEmitter = emitter)
                    .delay(this.horseLamp.displayRollDuration, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isSecondRoll -> showMarqueeTapeRoll(this.horseLamp, isSecondRoll));
            if (this.horseLamp.count == 2) {
                this.disposeOfMarqueeDouble = Observable.<Boolean>create(emitter -> this.secondMarqueeEmitter = emitter)
                        .delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isSecondRoll -> showMarqueeTapeRoll(this.horseLamp, true));
            }
            // Old roll animations stop before the first round starts.
            cancelMarqueeTapeAnimation();
            showMarqueeTapeRoll(this.horseLamp, false);
            return;
        }
        // Blink mode: old views are removed before new ones are added. A count of 1 uses the full
        // screen height; any other count makes two views, each in its own half.
        if (this.textViewBlink != null) {
            this.marqueeContainer.removeView(this.textViewBlink);
        }
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(this);
        if (this.horseLamp.count == 1) {
            this.disposeOfMarquee = startMarqueeBlinkAnimator(this.horseLamp, screenHeightPixels, false);
            return;
        }
        if (this.textViewBlinkDouble != null) {
            this.marqueeContainer.removeView(this.textViewBlinkDouble);
        }
        this.disposeOfMarquee = startMarqueeBlinkAnimator(this.horseLamp, screenHeightPixels / 2, false);
        this.disposeOfMarqueeDouble = startMarqueeBlinkAnimator(this.horseLamp, screenHeightPixels / 2, true);
    }

    /**
     * Only stores the text; it shows at the next rebuild by updatePlayState or updatePlayTime.
     * Ignored before createNotification.
     */
    protected void updateNotificationContent(String contentTitle, String contentText) {
        if (this.notification == null) {
            return;
        }
        this.mContentTitle = contentTitle;
        this.mContentText = contentText;
    }

    /**
     * Rebuilds the whole notification with the new play icon; ignored before createNotification.
     */
    protected void updatePlayState(int playIcon) {
        if (this.notification == null) {
            return;
        }
        this.playIcon = playIcon;
        createNotification();
    }

    /**
     * Rebuilds the whole notification with the new times; ignored before createNotification.
     */
    protected void updatePlayTime(long currentDuration, long maxDuration) {
        if (this.notification == null) {
            return;
        }
        this.currentDuration = currentDuration;
        this.maxDuration = maxDuration;
        createNotification();
    }

    /**
     * A null tag adds the fragment without one; the tag also names the back-stack entry, which may
     * then be null.
     */
    protected void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tag == null) {
            transaction.add(containerViewId, fragment);
        } else {
            transaction.add(containerViewId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a styled single-line view showing realHorseValue, adds it to marqueeContainer just
     * past the right edge, and returns it for the roll or blink code to move.
     */
    private TextView getTextView(LPHorseLamp lamp, boolean isSecond) {
        TextView textView = new TextView(this);
        textView.setText(this.realHorseValue);
        // Alpha is opacity in 0..1 times 255, rounded: 0.5 gives 128. Color.parseColor throws on a
        // string it cannot parse.
        textView.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.parseColor(lamp.color), Math.round(lamp.opacity * 255.0f)));
        textView.setTextSize(lamp.fontSize);
        textView.setSingleLine(true);
        textView.setPadding(20, 10, 20, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.parseColor(lamp.backgroundColor), Math.round(lamp.backgroundOpacity * 255.0f)));
        textView.getPaint().setFakeBoldText(lamp.fontBold == 1);
        int[] unDisplayViewSize = DisplayUtils.getUnDisplayViewSize(textView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the screen height, the band each of two lamps gets.
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(this) / 2;
        // A view taller than its band is clamped to the band height with uniform auto-size text
        // and pinned to the band top; a shorter one gets a random top, with the second view in the
        // lower half.
        if (lamp.count == 1) {
            if (unDisplayViewSize[1] >= DisplayUtils.getScreenHeightPixels(this)) {
                textView.setHeight(DisplayUtils.getScreenHeightPixels(this));
                unDisplayViewSize[1] = DisplayUtils.getScreenHeightPixels(this);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = this.random.nextInt(DisplayUtils.getScreenHeightPixels(this) - unDisplayViewSize[1]);
            }
        } else if (unDisplayViewSize[1] >= screenHeightPixels) {
            textView.setHeight(screenHeightPixels);
            unDisplayViewSize[1] = screenHeightPixels;
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            layoutParams.topMargin = isSecond ? screenHeightPixels : 0;
        } else {
            layoutParams.topMargin = this.random.nextInt(screenHeightPixels - unDisplayViewSize[1]) + (isSecond ? screenHeightPixels : 0);
        }
        // Right-aligned with a negative margin equal to its width, so it starts just outside the
        // container.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = -unDisplayViewSize[0];
        this.marqueeContainer.addView(textView, layoutParams);
        return textView;
    }

    /**
     * Slides one view from just off the right edge until it is fully past the left: distance is
     * screen width plus view width at 20 ms per pixel, e.g. 1080 + 200 = 1280 px over 25.6 s.
     */
    private void showMarqueeTapeRoll(final LPHorseLamp lamp, final boolean isSecondRoll) {
        final TextView textView = getTextView(lamp, isSecondRoll);
        int[] unDisplayViewSize = DisplayUtils.getUnDisplayViewSize(textView);
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.rightMargin = -unDisplayViewSize[0];
        textView.setLayoutParams(layoutParams);
        textView.invalidate();
        int distance = screenWidthPixels + unDisplayViewSize[0];
        ObjectAnimator rollAnimator = ObjectAnimator.ofFloat(textView, "translationX", -distance);
        rollAnimator.setDuration(distance * 20L);
        rollAnimator.setInterpolator(new LinearInterpolator());
        rollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is removed at the end. With one lamp every end queues the next round;
                // with two, only the second lamp's end does, so the pair restarts together.
                BaseActivity.this.marqueeContainer.removeView(textView);
                if (lamp.count == 1) {
                    BaseActivity.this.marqueeEmitter.onNext(Boolean.FALSE);
                } else if (isSecondRoll) {
                    BaseActivity.this.marqueeEmitter.onNext(Boolean.FALSE);
                }
            }
        });
        rollAnimator.start();
        // Each roll animator is kept so cancelMarqueeTapeAnimation can stop it.
        if (isSecondRoll) {
            this.objectAnimatorDouble = rollAnimator;
            return;
        }
        this.objectAnimator = rollAnimator;
        // The first roll of a pair fires the second stream, which starts the lower-half lamp one
        // second later.
        if (lamp.count == 2) {
            this.secondMarqueeEmitter.onNext(Boolean.FALSE);
        }
    }

    /**
     * Non-cancelable prompt: the positive button opens notification settings, the negative one
     * does not; both finish the activity.
     */
    private void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.bjy_player_background_play_dialog_text));
        builder.setPositiveButton(getString(R.string.bjy_player_background_play_dialog_positive_text), (dialogInterface, which) -> {
            Intent intent = new Intent();
            int sdkInt = Build.VERSION.SDK_INT;
            // API 26 and up use the platform extras, 21 to 25 the app_package and app_uid extras,
            // and older versions open the app details page.
            if (sdkInt >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
            finish();
        });
        builder.setNegativeButton(getString(R.string.bjy_player_background_play_dialog_negative_text), (dialogInterface, which) -> finish());
        builder.create().show();
    }
}
