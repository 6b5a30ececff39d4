/*
 * Adapts the app's RTC engine interface (BaseAdapter) onto the shared BRTCEngine instance and
 * turns app-level user ids and session types into engine calls. initEngine must run first: it
 * creates the event handler, gets the engine and applies logging, merged JSON config and the API
 * domain, and it builds mVideoEncConfig. joinRoom, publish, subscribe and the mute methods depend
 * on that setup. Publishing and subscribing attach StreamQuality calculators, which are fed
 * through pushLocalStreamStats and pushRemoteStreamStats. The calculators report freezes back
 * through the StreamQualityEvent callbacks to mRtcEventObserver. Fields such as mCanvasMap, the
 * threshold arrays, the mute flags and dualStreamType carry state between otherwise separate
 * calls.
 */
package com.baijiayun.bjyrtcengine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.EventHandler.BRTCSdkEventHandler;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityCalculatorBase;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityLocalCalculator;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityRemoteCalculator;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoBaseProps;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCEngine;
import org.jaltavia.sdk.AudioQuality;
import org.jaltavia.sdk.LogLevel;
import org.jaltavia.sdk.JoinRequest;
import org.jaltavia.sdk.RenderParam;
import org.jaltavia.sdk.CaptureParam;
import org.jaltavia.sdk.SystemVolumeType;
import org.jaltavia.sdk.ClientInfo;
import org.jaltavia.sdk.VideoParam;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.ResolutionMode;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.factory.AdapterFactory;

public class BRTCAdapter extends BaseAdapter implements StreamQualityCalculatorBase.StreamQualityEvent {
    private static final String TAG = "bjyrtc-BRTCAdapter";
    /**
     * Holds only a default; initEngine replaces it with the "engine_type" entry, and it picks
     * between the two adapter types and the engine-specific branches in unsubscribe.
     */
    private BJYRtcCommon.BJYEngineType mEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC;
    private BRTCEngine mBRTCEngine;
    private BRTCSdkEventHandler mBRTCSdkEventHandler;
    private Application mApp;

    private JoinRequest mBRTCConfig;
    private String mRoomId;
    private String mUid;
    /**
     * Maps each canvas given to play() to the app-level user id, not the converted engine id. The
     * render-mode listener treats a canvas missing from this map as the local preview.
     */
    private Map<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new HashMap<>();
    private String mAppId;
    /**
     * Flipped before each switchCamera call, and the new value is passed as the wanted camera, so
     * it tracks the engine's camera only if every switch goes through this class.
     */
    private boolean mFrontCamera = true;
    /**
     * Records isAudioAttached when a call arrives, so that phoneStateChanged can restore capture
     * after hang-up.
     */
    private boolean mMicOnBeforeCall = false;

    // 本地流质量计算
    private StreamQualityCalculatorBase mLocalCalculator;
    // 远端流质量计算
    private ConcurrentHashMap<String, StreamQualityCalculatorBase> mRemoteCalculatorMap = new ConcurrentHashMap<>();
    private List<String> mUidList = new ArrayList<>();

    /**
     * Holds the last values parsed by setBlockConfig; they are not read elsewhere in this class.
     */
    private int mWebrtcType = 1;
    private int mStreamType = 1;

    /**
     * Each pair is indexed 0 for the big stream and 1 for the small stream, and setBlockConfig
     * writes them. Only index 0 is read, when a calculator is created, so later changes do not
     * reach calculators that already exist.
     */
    private int[] mVideoLossRate = {20, 20};
    private int[] mAudioLossRate = {30, 30};
    private int[] mPubFps = {5, 5};
    private int[] mSubFps = {5, 5};
    private int[] mWin = {6, 6};

    /**
     * A single flag for all remote users, written by muteRemoteVideo and muteRemoteAudio.
     * EnableCheckFreezed reads these flags when it restarts a remote check.
     */
    private boolean mMuteRemoteVideo = false;
    private boolean mMuteRemoteAudio = false;
    /**
     * Set by firstPublishVideo and never cleared here, so only the first publish configures video
     * params. Later publishes just mute or unmute video.
     */
    private boolean isStartLocalPreview = false;
    private boolean isMusicModeOn = false;

    /**
     * Keeps default VideoParam values unless joinRoom finds an encoder profile for the
     * small-stream size. enableDualStreamMode passes whichever value is current.
     */
    private VideoParam smallVideoParam = new VideoParam();

    /**
     * Remembered so that unsubscribe stops the same stream variant that was last requested.
     */
    private BJYRtcCommon.DualStreamType dualStreamType = BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH;
    /**
     * Cached because a fill-mode change rebuilds the local RenderParam; without it, a mode change
     * would reset the local view rotation to 0.
     */
    private VideoRotation localRotation = VideoRotation.BRTCVideoRotation_0;
    /**
     * Stored only; it takes effect the next time firstPublishVideo or updateVideoResolution pushes
     * a VideoParam.
     */
    private ResolutionMode resolutionMode = ResolutionMode.BRTCVideoResolutionModeLandscape;

    /**
     * The context is cast to Application, so passing an Activity or any other non-Application
     * context throws ClassCastException.
     */
    public BRTCAdapter(Context ctx) {
        super(ctx);
        mContext = ctx;
        mApp = (Application) mContext;
    }

    @Override
    public boolean initEngine(Map<String, Object> initializationConfig) {
        mBRTCSdkEventHandler = new BRTCSdkEventHandler(mContext, this);
        mBRTCEngine = BRTCEngine.getInstance(mContext);

        LogUtil.i(TAG, "BRTC instance: " + mBRTCEngine);

        mBRTCEngine.setEventHandler(mBRTCSdkEventHandler);
        mBRTCEngine.enableLog(true);
        mBRTCEngine.setLogLevel(LogLevel.BRTCLogLevelDebug);
        mBRTCEngine.setLogPath(mContext.getExternalFilesDir(null) + "/bjyLogFile/log/brtc");

        // Default engine config comes from a bundled raw JSON resource; getJson returns null if
        // reading fails, which the isEmpty checks below treat as no defaults.
        String defaultConfigs = getJson(R.raw.brtc_extra_params, mContext);

        // Merges at the top level only: putAll lets extra keys replace default keys of the same
        // name. For example, defaults {"a":1,"b":2} with extra {"b":3} give {"a":1,"b":3}. Extra
        // params that fail isGoodJsonString are ignored and the defaults are used alone.
        if (initializationConfig.get("extra_params") != null) {
            String extraParams = String.valueOf(initializationConfig.get("extra_params"));

            if (isGoodJsonString(extraParams)) {
                JSONObject configMap = new JSONObject();

                if (!TextUtils.isEmpty(defaultConfigs)) {
                    configMap.putAll(JSON.parseObject(defaultConfigs));
                }

                configMap.putAll(JSON.parseObject(extraParams));
                defaultConfigs = configMap.toJSONString();
            }
        }

        if (!TextUtils.isEmpty(defaultConfigs)) {
            mBRTCEngine.setConfig(defaultConfigs);
        }

        // String.valueOf turns a missing entry into the text "null" rather than failing, so a
        // missing token or appId is passed on as that text.
        mToken = String.valueOf(initializationConfig.get("token"));
        mAppId = String.valueOf(initializationConfig.get("appId"));

        // Any value other than the TRTC constant, null included, selects the other adapter type.
        // Only the VLOUD type also routes audio through the media volume stream.
        mEngineType = (BJYRtcCommon.BJYEngineType) initializationConfig.get("engine_type");
        mBRTCEngine.setAdapterType(mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC ? AdapterFactory.AdapterType.TRTC : AdapterFactory.AdapterType.BRTC);
        if (mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD) {
            mBRTCEngine.setSystemVolumeType(SystemVolumeType.BRTCSystemVolumeTypeMedia);
        }
        // The encoder profile table is created here, so joinRoom, publish, screen capture and
        // resolution changes only work after initEngine.
        mVideoEncConfig = new BRTCVideoEncConfig();

        com.baijiayun.utils.LogUtil.cleanLogFile();

        // Must follow the engine assignment above, since initDomain writes config straight to
        // mBRTCEngine.
        initDomain(mContext);
        return true;
    }

    public BJYRtcCommon.BJYEngineType getEngineType() {
        return mEngineType;
    }

    @Override
    public String getSdkVersion() {
        // May be called before initEngine; it then fetches the engine instance without attaching
        // the event handler or config.
        if (mBRTCEngine == null) {
            mBRTCEngine = BRTCEngine.getInstance(mContext);
        }
        return mBRTCEngine.getVersion();
    }

    @Override
    public void dispose() {
        if (mBRTCEngine != null) {
            if (mBRTCSdkEventHandler != null) {
                // 已加入房间时先关闭音视频并离开房间
                if (mBRTCSdkEventHandler.getJoinRoomState()) {
                    mBRTCEngine.muteLocalVideo(true);
                    mBRTCEngine.muteLocalAudio(true);
                    mBRTCEngine.muteAllRemoteVideo(true);
                    mBRTCEngine.muteAllRemoteAudio(true);
                    mBRTCEngine.leaveRoom();
                }

                if (mLocalCalculator != null) {
                    mLocalCalculator.toggleCheck(false);
                    mLocalCalculator.reset();
                }

                if (mRemoteCalculatorMap != null) {
                    for (Map.Entry<String, StreamQualityCalculatorBase> entry : mRemoteCalculatorMap.entrySet()) {
                        StreamQualityCalculatorBase remote = entry.getValue();
                        remote.toggleCheck(false);
                        remote.reset();
                    }
                }

                for (Map.Entry<BJYRtcEngine.BJYVideoCanvas, String> entry : mCanvasMap.entrySet()) {
                    entry.getKey().dispose();
                }
                mCanvasMap.clear();
            }
        }
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        if (mBRTCEngine != null) {
            // Uses smallVideoParam as set up by joinRoom; calling this earlier sends the default
            // VideoParam. Returns -1 when there is no engine.
            return mBRTCEngine.enableSmallVideoStream(enable, smallVideoParam);
        }
        return -1;
    }

    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocalVideo) {
        final BJYRtcEngine.BJYVideoCanvas canvas = new BJYRtcEngine.BJYVideoCanvas(mContext, true, mEngineType);
        canvas.addVideoRenderModeChangedListener(new BJYRtcEngine.BJYVideoCanvas.onVideoRenderModeChangedListener() {
            @Override
            public void onRenderModeChanged(BJYRtcEngine.BJYVideoCanvas canvas, BJYRtcCommon.BJYRtcRenderMode mode) {
                // A null lookup means the canvas was never passed to play(), so the mode is
                // applied to the local render with the cached rotation.
                String uid = mCanvasMap.get(canvas);
                if (uid == null) {
                    if (mBRTCEngine != null) {
                        RenderParam param = new RenderParam();
                        param.rotation = localRotation;
                        if (mode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill) {
                            param.fillMode = RenderMode.BRTCVideoFillMode_Fill;
                        } else if (mode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit) {
                            param.fillMode = RenderMode.BRTCVideoFillMode_Fit;
                        }
                        mBRTCEngine.setRenderParam(param);
                    }

                } else {
                    // The stored id is converted again with the canvas's session type, which
                    // play() set. Only the big stream's render param is changed.
                    String brtcUid = Enums.convertToBRTCUid(uid, canvas.getSessionType());
                    if (mBRTCEngine != null) {
                        RenderParam param = new RenderParam();

                        if (mode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill) {
                            param.fillMode = RenderMode.BRTCVideoFillMode_Fill;
                        } else if (mode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit) {
                            param.fillMode = RenderMode.BRTCVideoFillMode_Fit;
                        }
                        mBRTCEngine.setRemoteRenderParam(brtcUid, StreamType.BRTCVideoStreamTypeBig, param);
                    }
                }
            }
        });

        return canvas;
    }

    @Override
    public int enableSpeakerphone(boolean enable) {
        return 0;
    }

    @Override
    public int joinRoom(Map<String, Object> configuration) {
        if (mBRTCEngine != null) {

            mRoomId = String.valueOf(configuration.get("roomid"));
            mUid = String.valueOf(configuration.get("uid"));
            mLocalUserId = mUid;

            mBRTCConfig = new JoinRequest(mAppId, mRoomId, new ClientInfo(Integer.parseInt(mUid)), mToken);
            mBRTCConfig.roomId = mRoomId;
            mBRTCConfig.userInfo = new ClientInfo(Integer.parseInt(mUid));
            mBRTCConfig.token = mToken;

            // Unchecked casts: "webrtc_info" and its "webrtc_ext" entry must be maps if present.
            // Either may be missing, and then parsing is skipped.
            Map<String, Object> webrtcInfo = (Map<String, Object>) configuration.get("webrtc_info");
            if (webrtcInfo != null) {
                Map<String, Object> webrtcExt = (Map<String, Object>) webrtcInfo.get("webrtc_ext");
                if (webrtcExt != null) {
                    parseWebrtcExt(webrtcExt);
                }
            }

            // Both keys must be present. Ratio and height are turned into a resolution, and that
            // resolution is looked up in the encoder table. When no profile matches,
            // smallVideoParam keeps its previous value.
            Object ratio = configuration.get("small_stream_ratio");
            Object height = configuration.get("small_stream_height");
            if (ratio != null && height != null) {
                mSmallStreamRatio = Integer.parseInt(String.valueOf(ratio));
                mSmallStreamHeight = Integer.parseInt(String.valueOf(height));
                VideoBaseProps.VideoResolution resolution = Utility.getSmallVideoResolution(mSmallStreamRatio, mSmallStreamHeight);
                BRTCVideoEncConfig.BRTCVideoProps smallVideoProp = mVideoEncConfig.getVideoProp(resolution.width, resolution.height);
                if (smallVideoProp != null) {
                    smallVideoParam = smallVideoProp.brtcVideoParam;
                }
            }

            if (mBRTCSdkEventHandler != null) {
                mBRTCSdkEventHandler.setLocalUserId(mLocalUserId);
            }

            // The comment appends "0" to the number, so usernumber "123" is sent as
            // "user_number=1230" under brtc.app.config before the join. An empty value sends
            // nothing.
            if (configuration.containsKey("usernumber")) {
                String userNumber = String.valueOf(configuration.get("usernumber"));
                LogUtil.d(TAG, "joinRoom. usernumber: " + userNumber);
                if (!TextUtils.isEmpty(userNumber)) {
                    String comment = "user_number=" + userNumber + "0";
                    LogUtil.d(TAG, "joinRoom. comments: " + comment);
                    JsonObject commentsParams = new JsonObject();
                    commentsParams.addProperty("comments", comment);
                    JsonObject brtcConfig = new JsonObject();
                    brtcConfig.add("brtc.app.config", commentsParams);
                    mBRTCEngine.setConfig(brtcConfig.toString());
                }
            }

            // Issued last so that the handler's user id and all config calls are already in place
            // when join events arrive.
            mBRTCEngine.joinRoom(mBRTCConfig);
        }

        return 0;
    }

    @Override
    public int muteLocalMic(boolean mute) {
        if (mBRTCEngine == null) {
            return -1;
        }
        isAudioAttached = !mute;
        if (mute) {
            mBRTCEngine.stopAudioCapture();
        } else {
            mBRTCEngine.startAudioCapture(isMusicModeOn ? AudioQuality.BRTCAudioQualityMusic : AudioQuality.BRTCAudioQualityDefault);
        }
        mBRTCEngine.muteLocalAudio(mute);
        return 0;
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        if (mBRTCEngine == null) {
            return -1;
        }
        isVideoAttached = !mute;
        mBRTCEngine.muteLocalVideo(mute);
        return 0;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mBRTCEngine != null) {
            mBRTCEngine.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mBRTCEngine != null) {
            mBRTCEngine.muteAllRemoteVideo(mute);
        }
    }

    @Override
    public void play(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        String brtcUid = Enums.convertToBRTCUid(userId, sessionType);
        canvas.setSessionType(sessionType);
        mCanvasMap.put(canvas, userId);

        if (mBRTCEngine != null) {
            LogUtil.i(TAG, "startRemoteView, id=" + brtcUid);
            mBRTCEngine.startRemoteView(brtcUid, StreamType.BRTCVideoStreamTypeBig, canvas.getBRTCCanvas());
        }
    }

    @Override
    public void unmuteRemoteVideo(final String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        if (mBRTCEngine != null) {
            mBRTCEngine.muteRemoteVideo(uid, false);
        }
    }

    @Override
    public void setVideoEncoderRotation(BJYRtcCommon.VideoRotation rotation) {
        if (mBRTCEngine != null) {
            VideoRotation brtcRotation = VideoRotation.BRTCVideoRotation_0;

            if (rotation == BJYRtcCommon.VideoRotation.Rotation_0) {
                brtcRotation = VideoRotation.BRTCVideoRotation_0;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_90) {
                brtcRotation = VideoRotation.BRTCVideoRotation_90;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_180) {
                brtcRotation = VideoRotation.BRTCVideoRotation_180;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_270) {
                brtcRotation = VideoRotation.BRTCVideoRotation_270;
            }

            mBRTCEngine.setEncoderRotation(brtcRotation);
        }
    }

    @Override
    public void setLocalViewRotation(BJYRtcCommon.VideoRotation rotation) {
        if (mBRTCEngine != null) {
            RenderParam params = new RenderParam();
            params.rotation = VideoRotation.BRTCVideoRotation_0;

            if (rotation == BJYRtcCommon.VideoRotation.Rotation_0) {
                params.rotation = VideoRotation.BRTCVideoRotation_0;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_90) {
                params.rotation = VideoRotation.BRTCVideoRotation_90;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_180) {
                params.rotation = VideoRotation.BRTCVideoRotation_180;
            } else if (rotation == BJYRtcCommon.VideoRotation.Rotation_270) {
                params.rotation = VideoRotation.BRTCVideoRotation_270;
            }

            localRotation = params.rotation;
            mBRTCEngine.setRenderParam(params);
        }
    }

    @Override
    public void setVideoResolutionMode(BJYRtcCommon.VideoResolutionMode resolutionMode) {
        if (resolutionMode == BJYRtcCommon.VideoResolutionMode.VIDEO_MODE_LANDSCAPE) {
            this.resolutionMode = ResolutionMode.BRTCVideoResolutionModeLandscape;
        } else {
            this.resolutionMode = ResolutionMode.BRTCVideoResolutionModePortrait;
        }
    }

    @Override
    public void publish(boolean mute, boolean muteVideo, boolean onlyAudio) {

    }


    /*
     *   发布流
     * */
    @Override
    public void publish(boolean isAudioAttached, boolean isVideoAttached) {

        if (mBRTCEngine != null) {

            if (!isStartLocalPreview) {
                firstPublishVideo();
            } else {
                mBRTCEngine.muteLocalVideo(!isVideoAttached);
            }

            // Capture is restarted so the current music mode applies, but audio is left muted;
            // muteLocalMic(false) is what unmutes it.
            mBRTCEngine.stopAudioCapture();
            mBRTCEngine.startAudioCapture(isMusicModeOn ? AudioQuality.BRTCAudioQualityMusic : AudioQuality.BRTCAudioQualityDefault);
            mBRTCEngine.muteLocalAudio(true);
            mSelfPublished = true;
            this.isVideoAttached = isVideoAttached;
            this.isAudioAttached = isAudioAttached;

            // Built once with the big-stream thresholds (index 0) and reused; each publish
            // re-enables it and restarts checking with the new attach flags.
            if (mLocalCalculator == null) {

                mLocalCalculator = new StreamQualityLocalCalculator();
                mLocalCalculator.addStreamQualityEvent(this);
                mLocalCalculator.setConfigurations(mPubFps[0], mVideoLossRate[0], mAudioLossRate[0], mWin[0]);
            }
            mLocalCalculator.toggleCheck(true);
            mLocalCalculator.startCheck(this.isVideoAttached, this.isAudioAttached);

            // 自己上线信号
            if (mRtcEventObserver != null) {
                LogUtil.i(TAG, "[callback] onPublishResult, self publish, uid=" + mLocalUserId);
                // The result is always reported as the camera master session for the local user
                // id.
                mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
            }

        }
    }

    /**
     * 第一次发布视频时会走到这里
     */
    private void firstPublishVideo() {
        // Needs a selected profile in mVideoEncConfig; a null result throws NullPointerException
        // on the next line.
        BRTCVideoEncConfig.BRTCVideoProps brtcVideoProps = mVideoEncConfig.getSelectedVideoProp();
        final VideoParam param = brtcVideoProps.brtcVideoParam;
        // 这里设置分辨率模式
        param.resolutionMode = resolutionMode;

        mBRTCEngine.setVideoParam(param);
        mBRTCEngine.muteLocalVideo(false);

        isStartLocalPreview = true;
    }

    @Override
    public void unpublish() {

        if (mBRTCEngine != null) {

            mBRTCEngine.muteLocalVideo(true);
            mBRTCEngine.muteLocalAudio(true);
        }
        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        if (mLocalCalculator != null) {
            mLocalCalculator.toggleCheck(false);
            mLocalCalculator.reset();
        }

        if (mRtcEventObserver != null) {
            LogUtil.i(TAG, "[callback] onUnpublishResult, uid=" + mLocalUserId);
            mRtcEventObserver.onUnpublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }
    }

    @Override
    public void unsubscribe(String uid, int sessionType) {

        if (mBRTCEngine != null) {
            String brtcId = Enums.convertToBRTCUid(uid, sessionType);

            // For VLOUD, remote audio is muted as well; for both engine types the video is muted
            // using the converted id.
            if (mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD) {
                mBRTCEngine.muteRemoteAudio(brtcId, true);
            }

            mBRTCEngine.muteRemoteVideo(brtcId, true);

            if (mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC) {
                // For TRTC the stream is also stopped, using a second uid conversion and the
                // stream variant last chosen through dualStreamType.
                String tencentUid = Enums.convertToTencentUid(uid, sessionType);

                mBRTCEngine.stopRemoteStream(tencentUid, dualStreamType == BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH ? StreamType.BRTCVideoStreamTypeBig : StreamType.BRTCVideoStreamTypeSub);
            }

            if (mRtcEventObserver != null) {
                LogUtil.d(TAG, "[callback] onUnsubscribeResult, uid=" + uid + ", type=" + sessionType);
                mRtcEventObserver.onUnsubscribeResult(sessionType, uid);
            }
        }
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute, int type) {
        if (mBRTCEngine != null) {
            mMuteRemoteAudio = mute;
            mBRTCEngine.muteRemoteAudio(uid, mute);
        }
    }

    @Override
    public boolean switchMediaServer(String server) {
        return false;
    }

    @Override
    public int switchCamera() {

        if (mBRTCEngine != null) {
            mFrontCamera = !mFrontCamera;
            mBRTCEngine.getCameraManager().switchCamera(mFrontCamera);
        }
        return 0;
    }

    @Override
    public String getMediaServers() {
        return null;
    }

    @Override
    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    @Override
    public boolean isVideoAttached() {
        return isVideoAttached;
    }

    @Override
    public boolean isAudioAttached() {
        return isAudioAttached;
    }

    @Override
    public boolean getRemoteStreamStatus(String uid, int sessionType) {
        return false;
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute, int sessionType) {

        if (mBRTCEngine != null) {
            mMuteRemoteVideo = mute;
            mBRTCEngine.muteRemoteVideo(uid, mute);
        }

    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        if (mBRTCEngine != null) {
            mBRTCEngine.startPreview(true, canvas.getBRTCCanvas());
        }
    }

    @Override
    public void stopPreview() {
        if (mBRTCEngine != null) {
            mBRTCEngine.stopPreview();
        }
    }

    @Override
    public void pauseScreenCapture() {
        if (mBRTCEngine != null) {
            mBRTCEngine.pauseScreenCapture();
        }
    }

    @Override
    public void resumeScreenCapture() {
        if (mBRTCEngine != null) {
            mBRTCEngine.resumeScreenCapture();
        }
    }

    /**
     * Called by the local calculator; upload and download freezes both go to onPublishFreeze, told
     * apart by the boolean.
     */
    @Override
    public void onUploadFreeze() {
        if (mRtcEventObserver != null) {
            mRtcEventObserver.onPublishFreeze(mEngineType, "BRTCAdapter", true);
        }
    }

    @Override
    public void onDownLoadFreeze() {
        if (mRtcEventObserver != null) {
            mRtcEventObserver.onPublishFreeze(mEngineType, "BRTCAdapter", false);
        }
    }

    /**
     * Report-based freezes map to onRtcLagV1 and frame-based freezes to onRtcLag.
     */
    @Override
    public void onRemoteReportFreeze(String uid) {
        if (mRtcEventObserver != null) {
            mRtcEventObserver.onRtcLagV1(uid);
        }
    }

    @Override
    public void onRemoteFrameFreeze(String uid) {
        if (mRtcEventObserver != null) {
            mRtcEventObserver.onRtcLag(uid);
        }
    }

    @Override
    public void subscribe(String uid, boolean audio, boolean video, int sessionType) {
        if (mBRTCEngine != null) {
            String brtcUid = Enums.convertToBRTCUid(uid, sessionType);
            LogUtil.d(TAG, "subscribe uid: " + uid + " type: " + sessionType + " brtcId: " + brtcUid);
            if (!mRemoteCalculatorMap.containsKey(brtcUid)) {
                StreamQualityCalculatorBase remote = new StreamQualityRemoteCalculator(brtcUid);
                remote.addStreamQualityEvent(this);
                remote.setConfigurations(mSubFps[0], mVideoLossRate[0], mAudioLossRate[0], mWin[0]);
                mRemoteCalculatorMap.put(brtcUid, remote);
            }

            mBRTCEngine.muteRemoteVideo(brtcUid, !video);

            // 订阅大流
            mBRTCEngine.setRemoteStreamType(brtcUid, StreamType.BRTCVideoStreamTypeBig);
            mBRTCEngine.muteRemoteAudio(brtcUid, !audio);
            // The handler is called directly to announce the video; it is non-null here because
            // initEngine creates it along with the engine.
            mBRTCSdkEventHandler.onRemoteVideoAvailable(uid, sessionType);
        }
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int sessionType, BJYRtcCommon.DualStreamType streamType) {
        if (mBRTCEngine != null) {
            dualStreamType = streamType;
            mBRTCEngine.setRemoteStreamType(uid, streamType == BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH ? StreamType.BRTCVideoStreamTypeBig : StreamType.BRTCVideoStreamTypeSub);
        }

        return -1;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType streamType) {
        dualStreamType = streamType;
        return super.setRemoteDefaultVideoStreamType(streamType);
    }

    @Override
    public void saveScreenshot(String path, int type) throws IOException {
        // stub
    }

    @Override
    public void enableLogReport(boolean enable) {
        super.enableLogReport(enable);
    }

    @Override
    public boolean isPublished() {
        return super.isPublished();
    }

    @Override
    public void setPublished(boolean published) {
        super.setPublished(published);
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        return false;
    }

    @Override
    public void changeMusicMode(boolean isMusicMode) {
        isMusicModeOn = isMusicMode;
    }

    @Override
    public boolean isMusicModeOn() {
        return isMusicModeOn;
    }

    @Override
    public void changeVideoResolutionByLevel(int level) {
        VideoBaseProps.VideoResolution resolution = Utility.getVideoResolutionByLevel(level);
        updateVideoResolution(resolution.width, resolution.height);
    }

    @Override
    public void changeVideoResolutionByLevel(int width, int height) {
        updateVideoResolution(width, height);
    }

    @Override
    public void phoneStateChanged(boolean inCall) {
        // 未加入房间时不处理
        if (mBRTCSdkEventHandler != null && !mBRTCSdkEventHandler.getJoinRoomState()) {
            return;
        }

        LogUtil.d(TAG, "Phone state:" + inCall);
        // On an incoming call, the mic state is saved from isAudioAttached, and then capture stops
        // and all remote audio is muted.
        if (inCall) {  // 来电，停止采集并静音远端音频
            mMicOnBeforeCall = isAudioAttached;
            if (mBRTCEngine != null) {
                mBRTCEngine.stopAudioCapture();
                mBRTCEngine.muteAllRemoteAudio(true);
            }
        } else { // 挂电话，恢复来电前的采集状态
            // After hang-up, capture restarts only if the mic was on when the call arrived, for
            // example mic on → mMicOnBeforeCall true → capture restarts at the music-mode quality.
            // Remote audio is unmuted for all users.
            if (mBRTCEngine != null) {
                if (mMicOnBeforeCall) {
                    mBRTCEngine.startAudioCapture(isMusicModeOn ? AudioQuality.BRTCAudioQualityMusic : AudioQuality.BRTCAudioQualityDefault);
                } else {
                    mBRTCEngine.stopAudioCapture();
                }
                mBRTCEngine.muteAllRemoteAudio(false);
            }
        }

        // The RTMP engine is told about the call state in both branches, even when there is no
        // BRTC engine.
        BJYRtmpEngine.getInstance(mContext).stopOrRestartAvStream(inCall, null);
    }

    /**
     * Returns false for null or empty text or text that Gson cannot parse; any parseable JSON
     * returns true, including values that are not objects.
     */
    private boolean isGoodJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }

        try {
            JsonParser parser = new JsonParser();
            parser.parse(jsonString);
        } catch (JsonParseException jsonParseException) {
            return false;
        }

        return true;
    }

    /**
     * Every line is read with '\n' appended, so non-empty output ends in a newline. An IOException
     * gives null, not an empty string, and try-with-resources closes the reader and the stream
     * under it.
     */
    public static String getJson(int textRes, Context ctx) {
        InputStream is = ctx.getResources().openRawResource(textRes);

        if (is == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /*
     * 根据分辨率更新编码分辨率
     * */
    private void updateVideoResolution(int width, int height) {
        // Without an encoder table there is nothing to select from, so calls before initEngine do
        // nothing.
        if (mVideoEncConfig == null) {
            return;
        }

        // 未选中新的分辨率时不更新
        if (!mVideoEncConfig.selectVideoByResolution(width, height)) {
            return;
        }
        BRTCVideoEncConfig.BRTCVideoProps videoProps = mVideoEncConfig.getSelectedVideoProp();

        // The profile is selected before the engine check, so a change made with no engine still
        // updates the selection that firstPublishVideo will use later.
        if (videoProps == null || mBRTCEngine == null) {
            return;
        }
        VideoParam param = videoProps.brtcVideoParam;
        if (param == null) {
            return;
        }

        LogUtil.i(TAG, "change video resolution: " + param.width + "x" + param.height + "@" + param.fps + ", bitrate_mode:" + param.bitrateMode);
        // Copies the current resolutionMode into the profile before sending it, as
        // firstPublishVideo does.
        param.resolutionMode = resolutionMode;

        mBRTCEngine.setVideoParam(param);

        setEncVideoMirrorMode(mVideoEncMirrorMode);
    }

    /*
     * 设置质量分数的阈值，包括视频丢包率
     * */
    @Override
    public boolean setBlockConfig(List<Map<String, Object>> blockConfigs) {

        for (int i = 0; i < blockConfigs.size(); i++) {
            Map<String, Object> config = blockConfigs.get(i);
            try {
                mWebrtcType = (int) Double.parseDouble(String.valueOf(config.get("webrtcType")));
                mStreamType = (int) Double.parseDouble(String.valueOf(config.get("streamType")));
                if (mWebrtcType == 2) {
                    if (mStreamType == 1) {//大流
                        mVideoLossRate[0] = (int) Double.parseDouble(String.valueOf(config.get("videoLossRate")));
                        mAudioLossRate[0] = (int) Double.parseDouble(String.valueOf(config.get("audioLossRate")));
                        mPubFps[0] = (int) Double.parseDouble(String.valueOf(config.get("pubFps")));
                        mSubFps[0] = (int) Double.parseDouble(String.valueOf(config.get("subFps")));
                        mWin[0] = (int) Double.parseDouble(String.valueOf(config.get("win")));

                    } else if (mStreamType == 2) { //小流
                        mVideoLossRate[1] = (int) Double.parseDouble(String.valueOf(config.get("videoLossRate")));
                        mAudioLossRate[1] = (int) Double.parseDouble(String.valueOf(config.get("audioLossRate")));
                        mPubFps[1] = (int) Double.parseDouble(String.valueOf(config.get("pubFps")));
                        mSubFps[1] = (int) Double.parseDouble(String.valueOf(config.get("subFps")));
                        mWin[1] = (int) Double.parseDouble(String.valueOf(config.get("win")));
                    }
                }
            } catch (NumberFormatException e) {
                mStreamType = 0;
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Scans every calculator and acts only on the one whose key equals uid, so uid must be the
     * converted id used by subscribe. Enabling restarts the check with the shared remote mute
     * flags, and disabling also resets it. A null uid throws once the map has an entry.
     */
    public void EnableCheckFreezed(boolean enable, String uid) {
        Log.d(TAG, "[callback] EnableCheckFreezed enter bEnble:" + enable + " uid: " + uid);
        if (mRemoteCalculatorMap != null) {
            Iterator<Map.Entry<String, StreamQualityCalculatorBase>> iter = mRemoteCalculatorMap.entrySet().iterator();
            while (iter.hasNext()) {
                StreamQualityCalculatorBase remote;
                Map.Entry<String, StreamQualityCalculatorBase> entry = iter.next();
                remote = entry.getValue();
                if (uid.equals(entry.getKey())) {
                    remote.toggleCheck(enable);

                    if (!enable) {
                        remote.reset();
                    } else {
                        remote.startCheck(!mMuteRemoteVideo, !mMuteRemoteAudio);
                    }
                    LogUtil.i(TAG, "EnableCheckFreezed user id: " + entry.getKey() + " bEnble: " + enable);
                }
            }
        }
    }

    @Override
    public void setBeautyLevel(float level) {
        if (mBRTCEngine != null) {
            mBRTCEngine.getBeautyManager().setBeautyLevel(level);
        }
    }

    @Override
    public void setWhitenessLevel(float level) {
        if (mBRTCEngine != null) {
            mBRTCEngine.getBeautyManager().setWhitenessLevel(level);
        }
    }

    @Override
    public void startScreenCapture(int size, View pubView) {
        if (mBRTCEngine != null) {
            VideoBaseProps.VideoResolution screenResolution = Utility.getVideoResolutionByLevel(size);
            BRTCVideoEncConfig.BRTCVideoProps bestVideoProps = mVideoEncConfig.getVideoProp(screenResolution.width, screenResolution.height);
            if (bestVideoProps != null) {
                VideoParam param = bestVideoProps.brtcVideoParam;
                CaptureParam params = new CaptureParam();
                params.view = pubView;
                mBRTCEngine.startScreenCapture(param, params);
            }
        }
    }

    @Override
    public void stopScreenCapture() {
        if (mBRTCEngine != null) {
            mBRTCEngine.stopScreenCapture();
        }
    }

    @Override
    public void setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode videoMirrorMode) {
        if (mBRTCEngine != null) {
            int mode = 0;

            if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR) {
                mode = 1;
            } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR) {
                mode = 2;
            } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR) {
                mode = 3;
            }

            String params = "{\"brtc.video.params\":{\"local_mirror\":" + mode + "}}";
            mBRTCEngine.setConfig(params);
        }
    }

    @Override
    public BJYRtcCommon.VideoMirrorMode getEncVideoMirrorMode() {
        return super.getEncVideoMirrorMode();
    }

    @Override
    public void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode videoMirrorMode) {
        // Does nothing if the mode is unchanged. The new mode is stored only once the encoder
        // table, a selected profile and the engine all exist, so a call made too early can be
        // repeated later.
        if (videoMirrorMode != mVideoEncMirrorMode) {
            if (mVideoEncConfig == null) {
                return;
            }
            BRTCVideoEncConfig.BRTCVideoProps videoProps = mVideoEncConfig.getSelectedVideoProp();
            if (videoProps == null || mBRTCEngine == null) {
                return;
            }

            mVideoEncMirrorMode = videoMirrorMode;
            int mode = 0;

            if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR) {
                mode = 1;
            } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR) {
                mode = 2;
            } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR) {
                mode = 3;
            }

            // Uses the same 0 to 3 codes as setLocalVideoMirror, but under the enc_mirror key.
            String params = "{\"brtc.video.params\":{\"enc_mirror\":" + mode + "}}";
            mBRTCEngine.setConfig(params);
        }
    }

    private void initDomain(Context context) {
        // 根据部署类型选择接口地址
        int type = context.getSharedPreferences("brtc", Context.MODE_PRIVATE).getInt("kDeployType", 0);
        String apiUrl = "";
        switch (type) {
            default:
                apiUrl = "https://api.rtc-service.example";
                break;
            case 1:
                apiUrl = "https://api-beta.rtc-service.example";
                break;
            case 2:
                apiUrl = "https://api-test.rtc-service.example";
                break;
        }
        // The URL is built into the JSON by string concatenation and applied at once through
        // setConfig.
        String domain = "{\"brtc.global.config\":{\"api_url\":\"" + apiUrl + "\"}}";
        mBRTCEngine.setConfig(domain);
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mRtcEventObserver = observer;
        mBRTCSdkEventHandler.setRtcEngineObserver(observer);
    }

    @Override
    public void setRtcLagConfigs(int audioLag, int videoLag, int audioRemote, int videoRemote) {
        //stub
    }

    /**
     * Stats are dropped until the first publish creates the local calculator.
     */
    public void pushLocalStreamStats(BJYRtcEventObserver.LocalStreamStats stats) {
        if (mLocalCalculator != null) {
            mLocalCalculator.addLocalStats(stats, mEngineType, false);
        }
    }

    /**
     * uid must be the converted id used as the map key in subscribe; stats for an id without a
     * calculator are dropped.
     */
    public void pushRemoteStreamStats(String uid, BJYRtcEventObserver.RemoteStreamStats stats, boolean subVideo, boolean subAudio) {
        StreamQualityCalculatorBase remote = mRemoteCalculatorMap.get(uid);
        if (remote != null) {
            remote.addRemoteStats(stats, subAudio, subVideo, mEngineType, false, false);
        }
    }

    @Override
    public boolean doTest() {
        return super.doTest();
    }
}
