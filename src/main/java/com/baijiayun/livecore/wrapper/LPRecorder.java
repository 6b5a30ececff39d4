package com.baijiayun.livecore.wrapper;

import android.content.Intent;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUpPacketLossRateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * This user's media: publishing, microphone and camera, capture definition, link type and screen
 * capture. It keeps their state and tells the room of each change (message media_publish, kept
 * per user); the RTC engine does the capture.
 */
public class LPRecorder extends LPLinkWrapper {
    private final LiveRoom liveRoom;
    private LPCameraView preview;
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

    public void setPreview(LPCameraView preview) {
        this.preview = preview;
    }

    public LPCameraView getPreview() {
        return preview;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void publish() {
        publishing = true;
        report();
    }

    /**
     * Stops publishing with the microphone and camera.
     */
    public void stopPublishing() {
        if (!publishing) return;
        publishing = false;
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
        publishing = true;
        audioAttached = true;
        micOn.onNext(true);
        report();
    }

    public void detachAudio() {
        audioAttached = false;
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
        publishing = true;
        videoAttached = true;
        cameraOn.onNext(true);
        report();
    }

    public void detachVideo() {
        videoAttached = false;
        cameraOn.onNext(false);
        report();
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * The camera's beauty filter, which the RTC engine applies.
     */
    public boolean isBeautyOn() {
        return beautyOn;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    /**
     * 720p at most; 1080p is not offered.
     */
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return LPConstants.LPResolutionType._720;
    }

    /**
     * Null when the definition is taken; an error above the maximum.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        if (definition.ordinal() > getMaxVideoDefinition().ordinal()) {
            return new LPError(-1, "The definition " + definition + " is above the maximum " + getMaxVideoDefinition());
        }
        videoDefinition = definition;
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
     * Starts capturing the screen, with the projection the system granted (null: none yet).
     */
    public boolean startScreenCapture(Intent projectionData) {
        screenShareState.onNext(LPConstants.LPScreenShareState.START);
        return true;
    }

    public void stopScreenCapture() {
        screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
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
