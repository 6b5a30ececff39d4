package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * An RTC adapter as the live core drives it: set up from the room's login answer (initEngine,
 * joinRoom), then publishing, previewing, subscribing and playing users, with the engine's events
 * going to the observer. Users are named by their user id and a session type (Enums.BJYSessionType).
 */
public abstract class BaseAdapter {
    protected Context mContext;
    protected String mToken;
    protected BRTCVideoEncConfig mVideoEncConfig;
    protected String mLocalUserId;
    protected int mSmallStreamRatio;
    protected int mSmallStreamHeight;
    protected boolean isAudioAttached;
    protected boolean isVideoAttached;
    protected boolean mSelfPublished;
    protected BJYRtcEventObserver mRtcEventObserver;
    protected BJYRtcCommon.VideoMirrorMode mVideoEncMirrorMode = BJYRtcCommon.VideoMirrorMode.NO_MIRROR;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /** Keys: appId, token, engine_type (BJYRtcCommon.BJYEngineType), extra_params (JSON). */
    public abstract boolean initEngine(Map<String, Object> initializationConfig);

    public abstract String getSdkVersion();

    public abstract void dispose();

    /**
     * Keys: roomid, uid (a number), usernumber, small_stream_ratio and small_stream_height, and
     * webrtc_info, whose webrtc_ext goes to parseWebrtcExt.
     */
    public abstract int joinRoom(Map<String, Object> configuration);

    public abstract void setRtcEngineObserver(BJYRtcEventObserver observer);

    public abstract BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocalVideo);

    public abstract void startPreview(BJYRtcEngine.BJYVideoCanvas canvas);

    public abstract void stopPreview();

    public abstract void publish(boolean isAudioAttached, boolean isVideoAttached);

    public abstract void publish(boolean mute, boolean muteVideo, boolean onlyAudio);

    public abstract void unpublish();

    public abstract int muteLocalMic(boolean mute);

    public abstract int muteLocalCamera(boolean mute);

    public abstract boolean isAudioAttached();

    public abstract boolean isVideoAttached();

    public abstract int switchCamera();

    public abstract boolean isFrontCamera();

    public abstract void setVideoEncoderRotation(BJYRtcCommon.VideoRotation rotation);

    public abstract void setLocalViewRotation(BJYRtcCommon.VideoRotation rotation);

    public abstract void setVideoResolutionMode(BJYRtcCommon.VideoResolutionMode resolutionMode);

    public abstract void changeVideoResolutionByLevel(int level);

    public abstract void changeVideoResolutionByLevel(int width, int height);

    public abstract void setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode videoMirrorMode);

    public abstract void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode videoMirrorMode);

    public abstract void setBeautyLevel(float level);

    public abstract void setWhitenessLevel(float level);

    public abstract void changeMusicMode(boolean isMusicMode);

    public abstract boolean isMusicModeOn();

    public abstract int enableDualStreamMode(boolean enable);

    public abstract void subscribe(String uid, boolean audio, boolean video, int sessionType);

    public abstract void unsubscribe(String uid, int sessionType);

    public abstract void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void muteRemoteAudio(String uid, boolean mute, int sessionType);

    public abstract void muteRemoteVideo(String uid, boolean mute, int sessionType);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract int setRemoteVideoStreamType(String uid, int sessionType, BJYRtcCommon.DualStreamType streamType);

    public abstract boolean getRemoteStreamStatus(String uid, int sessionType);

    public abstract void startScreenCapture(int level, View floatingView);

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    public abstract void stopScreenCapture();

    /** Thresholds of the freeze checks: webrtcType, streamType (1 big, 2 small), videoLossRate, audioLossRate, pubFps, subFps, win. */
    public abstract boolean setBlockConfig(List<Map<String, Object>> blockConfigs);

    public abstract void setRtcLagConfigs(int audioLag, int videoLag, int audioRemote, int videoRemote);

    public abstract void phoneStateChanged(boolean inCall);

    public abstract int enableSpeakerphone(boolean enable);

    public abstract boolean switchMediaServer(String server);

    public abstract String getMediaServers();

    public abstract boolean isH264VideoCodecSupported();

    public abstract void saveScreenshot(String path, int type) throws IOException;

    /** The stream type that remote videos are received in when none is set for them. */
    public int setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType streamType) {
        return 0;
    }

    public void enableLogReport(boolean enable) {
    }

    public boolean isPublished() {
        return mSelfPublished;
    }

    public void setPublished(boolean published) {
        mSelfPublished = published;
    }

    public BJYRtcCommon.VideoMirrorMode getEncVideoMirrorMode() {
        return mVideoEncMirrorMode;
    }

    /** No self test runs for these engines. */
    public boolean doTest() {
        return false;
    }

    /** The room's media settings from the login answer: its freeze thresholds (block_configs). */
    @SuppressWarnings("unchecked")
    protected void parseWebrtcExt(Map<String, Object> webrtcExt) {
        Object blockConfigs = webrtcExt.get("block_configs");
        if (blockConfigs instanceof List) {
            setBlockConfig((List<Map<String, Object>>) blockConfigs);
        }
    }
}
