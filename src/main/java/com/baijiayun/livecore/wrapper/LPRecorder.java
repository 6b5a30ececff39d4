package com.baijiayun.livecore.wrapper;

import android.content.Intent;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.BaseAdapter;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUpPacketLossRateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * This user's media: publishing, microphone and camera, capture definition, link type and screen
 * capture. It keeps their state and tells the room of each change (message media_publish, kept
 * per user); the room's RTC adapter (LiveRoom.getRtcAdapter) captures and publishes, with the
 * mirror mode the room sets for this user. Call it on the main thread.
 */
public class LPRecorder extends LPLinkWrapper {
    /**
     * The adapter's video level (180p, 360p, 720p, 1080p) of each definition, LOW first; it has
     * nothing between 360p and 720p for HIGH.
     */
    private static final int[] LEVELS = {0, 1, 1, 2, 3};
    /** The beauty filter's smoothing and whitening while it is on, of the engine's 0 to 9. */
    private static final float BEAUTY_LEVEL = 5;
    private final LiveRoom liveRoom;
    private LPCameraView preview;
    /** The canvas the camera started in, null until it starts. */
    private BJYRtcEngine.BJYVideoCanvas camera;
    private boolean publishing;
    private boolean audioAttached;
    private boolean videoAttached;
    private boolean frontCamera = true;
    private boolean beautyOn;
    private LPConstants.LPResolutionType videoDefinition = LPConstants.LPResolutionType.LOW;
    private final PublishSubject<Boolean> cameraOn = PublishSubject.create();
    private final PublishSubject<Boolean> micOn = PublishSubject.create();
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private final BehaviorSubject<LPUpPacketLossRateModel> upPacketLossRate = BehaviorSubject.create();

    public LPRecorder(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        liveRoom.getSpeakQueueVM().getObservableOfMirrorMode().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            if (camera != null) mirror();
        });
    }

    private BaseAdapter rtc() {
        return liveRoom.getRtcAdapter();
    }

    private void mirror() {
        String number = liveRoom.getCurrentUser().getNumber();
        boolean horizontal = liveRoom.getSpeakQueueVM().getHorizontalMirrorModeSet().contains(number);
        boolean vertical = liveRoom.getSpeakQueueVM().getVerticalMirrorModeSet().contains(number);
        BJYRtcCommon.VideoMirrorMode mode = horizontal ? (vertical ? BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR : BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR)
                : vertical ? BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR : BJYRtcCommon.VideoMirrorMode.NO_MIRROR;
        rtc().setLocalVideoMirror(mode);
        rtc().setEncVideoMirrorMode(mode);
    }

    /**
     * Starts the camera in the canvas, mirrored as the room sets this user.
     */
    private void startCamera(BJYRtcEngine.BJYVideoCanvas canvas) {
        camera = canvas;
        rtc().startPreview(canvas);
        mirror();
    }

    /**
     * Publishes with the microphone and camera off, at the definition; with no preview the camera
     * starts unseen, as the engine publishes the local stream of a preview.
     */
    private void startPublishing() {
        if (publishing) return;
        publishing = true;
        if (camera == null) startCamera(rtc().createVideoCanvas(true));
        rtc().changeVideoResolutionByLevel(LEVELS[videoDefinition.ordinal()]);
        rtc().publish(false, false);
        rtc().muteLocalCamera(true);
    }

    /**
     * The engine's statistics of the local stream, as sent.
     */
    public void onLocalStreamStats(BJYRtcEventObserver.LocalStreamStats stats) {
        LPUpPacketLossRateModel model = new LPUpPacketLossRateModel();
        model.packetLossRate = stats.upLoss;
        model.audioBitrateSent = stats.audioBitrate;
        model.videoBitrateSent = stats.videoBitrate;
        setUpPacketLossRate(model);
    }

    @Override
    protected void report() {
        LPResRoomMediaPublishModel model = new LPResRoomMediaPublishModel();
        model.user = (LPUserModel) liveRoom.getCurrentUser();
        model.publish = publishing;
        model.audioOn = audioAttached;
        model.videoOn = videoAttached;
        model.definition = videoDefinition;
        model.linkType = getLinkType();
        liveRoom.send("media_publish", model, "publish:" + model.user.userId, null, true);
    }

    /**
     * Shows the camera in the view, at its aspect ratio.
     */
    public void setPreview(LPCameraView preview) {
        this.preview = preview;
        BJYRtcEngine.BJYVideoCanvas canvas = rtc().createVideoCanvas(true);
        preview.removeAllViews();
        preview.addView(canvas.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        startCamera(canvas);
        canvas.setRenderMode(preview.getAspectRatio() == LPConstants.LPAspectRatio.Fill
                ? BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill : BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit);
    }

    public LPCameraView getPreview() {
        return preview;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void publish() {
        startPublishing();
        report();
    }

    /**
     * Stops publishing with the microphone and camera.
     */
    public void stopPublishing() {
        if (!publishing) return;
        publishing = false;
        rtc().unpublish();
        if (audioAttached) {
            audioAttached = false;
            micOn.onNext(false);
        }
        if (videoAttached) {
            videoAttached = false;
            cameraOn.onNext(false);
        }
        report();
    }

    /**
     * Turns the microphone on, publishing if not yet.
     */
    public void attachAudio() {
        startPublishing();
        audioAttached = true;
        rtc().muteLocalMic(false);
        micOn.onNext(true);
        report();
    }

    public void detachAudio() {
        audioAttached = false;
        rtc().muteLocalMic(true);
        micOn.onNext(false);
        report();
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    /**
     * Turns the camera on, publishing if not yet.
     */
    public void attachVideo() {
        startPublishing();
        videoAttached = true;
        rtc().muteLocalCamera(false);
        cameraOn.onNext(true);
        report();
    }

    public void detachVideo() {
        videoAttached = false;
        rtc().muteLocalCamera(true);
        cameraOn.onNext(false);
        report();
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        rtc().switchCamera();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * The camera's beauty filter, which the RTC engine applies (the engines that have one).
     */
    public boolean isBeautyOn() {
        return beautyOn;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
        rtc().setBeautyLevel(beautyOn ? BEAUTY_LEVEL : 0);
        rtc().setWhitenessLevel(beautyOn ? BEAUTY_LEVEL : 0);
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    /**
     * The room's maximum.
     */
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return liveRoom.getMaxVideoDefinition();
    }

    /**
     * Null when the definition is taken; an error above the maximum.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        if (definition.ordinal() > getMaxVideoDefinition().ordinal()) {
            return new LPError(-1, "The definition " + definition + " is above the maximum " + getMaxVideoDefinition());
        }
        videoDefinition = definition;
        rtc().changeVideoResolutionByLevel(LEVELS[definition.ordinal()]);
        report();
        return null;
    }

    /**
     * TCP through the CDN of the tag.
     */
    public boolean setTcpWithCdn(String tag) {
        return changeLink(LPConstants.LPLinkType.TCP, tag);
    }

    /**
     * Starts capturing the screen at the definition; the engine asks the system for the projection
     * itself, so projectionData (the one granted, or null) isn't needed.
     */
    public boolean startScreenCapture(Intent projectionData) {
        rtc().startScreenCapture(LEVELS[videoDefinition.ordinal()], null);
        screenShareState.onNext(LPConstants.LPScreenShareState.START);
        return true;
    }

    public void stopScreenCapture() {
        rtc().stopScreenCapture();
        screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
    }

    /**
     * The engine could not capture the screen (the system refused it) or the system stopped it.
     */
    public void onScreenCaptureError() {
        screenShareState.onNext(LPConstants.LPScreenShareState.ERROR);
    }

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn;
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn;
    }

    public Observable<LPConstants.LPScreenShareState> getObservableOfScreenShareState() {
        return screenShareState;
    }

    /**
     * The RTC engine's latest measure of the upload.
     */
    public void setUpPacketLossRate(LPUpPacketLossRateModel model) {
        upPacketLossRate.onNext(model);
    }

    /**
     * Upload statistics, as the RTC engine measures them; the latest first.
     */
    public Observable<LPUpPacketLossRateModel> getObservableOfUpPacketLossRate() {
        return upPacketLossRate;
    }
}
