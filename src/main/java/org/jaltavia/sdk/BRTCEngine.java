/*
 * Keeps one RTC engine per Context behind a single facade. The setters store the event handler,
 * log level, extra parameters, volume type and engine type, and they also pass a setting on at
 * once when an engine exists. joinRoom builds RoomJoinParams from the request and the stored
 * values, has AdapterFactory create the engine, replays the stored settings onto it and joins.
 * Calls made before a join or after destroy are lost, not queued. The camera and beauty managers
 * look up the engine on each call, so one obtained before a join still works after it.
 */
package org.jaltavia.sdk;

import android.content.Context;

import com.baijiayun.utils.LogUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.jaltavia.sdk.adapter.AdapterContext;
import org.jaltavia.sdk.adapter.BaseRtcEngine;
import org.jaltavia.sdk.adapter.RoomJoinParams;
import org.jaltavia.sdk.adapter.trtc.TrtcAdapter;
import org.jaltavia.sdk.adapter.vloudcore.VloudEngine;
import org.jaltavia.sdk.config.ScreenShareOptions;
import org.jaltavia.sdk.config.VideoConfig;
import org.jaltavia.sdk.factory.AdapterFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RTC engine an app drives, one per app context. Settings made before a join (event handler,
 * logs, extra parameters, system volume type, engine type) are kept; joinRoom creates the engine of
 * the chosen type through AdapterFactory with them and joins, and destroy releases it once the room
 * is left. Media calls go to the engine and are dropped while there is none.
 */
public class BRTCEngine {
    /**
     * getVersion returns this constant whichever engine type is chosen.
     */
    public static final String VERSION = "2.4.4";
    /** The engine could not be created: its native library is not loaded. */
    public static final int ERR_ENGINE_CREATE = -1000;

    /**
     * Keyed by the Context object itself, so each distinct context, such as an Activity and its
     * Application, gets its own instance.
     */
    private static final Map<Context, BRTCEngine> INSTANCES = new HashMap<>();

    private final Context context;
    /**
     * An empty handler, so joinRoom can report a failed create even when the caller set no
     * handler.
     */
    private EventCallbacks eventHandler = new EventCallbacks() {
    };
    private boolean logEnabled;
    private String logPath;
    private LogLevel logLevel = LogLevel.BRTCLogLevelInfo;
    /**
     * Extra parameters merged across setConfig calls. joinRoom sends all of them, so settings made
     * before the join reach the new engine.
     */
    private JSONObject config = new JSONObject();
    private SystemVolumeType systemVolumeType;
    /**
     * The native engine unless setAdapterType chooses otherwise.
     */
    private AdapterFactory.AdapterType adapterType = AdapterFactory.AdapterType.BRTC;
    /**
     * Null before the first join, after destroy, and until a create succeeds. Every forwarding
     * method checks it.
     */
    private BaseRtcEngine engine;

    private BRTCEngine(Context context) {
        this.context = context;
    }

    /**
     * synchronized guards the shared map, so two threads asking for the same context get one
     * instance.
     */
    public static synchronized BRTCEngine getInstance(Context context) {
        BRTCEngine instance = INSTANCES.get(context);
        if (instance == null) {
            instance = new BRTCEngine(context);
            INSTANCES.put(context, instance);
        }
        return instance;
    }

    public String getVersion() {
        return VERSION;
    }

    public void setEventHandler(EventCallbacks handler) {
        // Stored first so a later join hands it to the new engine, and a running engine gets it
        // now.
        this.eventHandler = handler;
        if (engine != null) {
            engine.setEventCallback(handler);
        }
    }

    /** The engine that the next join creates: BRTC (the native one) or TRTC. */
    public void setAdapterType(AdapterFactory.AdapterType type) {
        this.adapterType = type;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
        // The log directory is logPath only while logging is on, and turning logging off passes
        // null.
        LogUtil.setLogDir(enable ? logPath : null);
    }

    public void setLogPath(String path) {
        logPath = path;
        // Goes through enableLog, so a new path takes effect at once if logging is on and is
        // otherwise kept for when it is turned on.
        enableLog(logEnabled);
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
        if (engine != null) {
            engine.setLogLevel(level);
        }
    }

    /**
     * Adds extra parameters (a JSON object of sections) to those kept; a section's keys replace
     * those of the same section. A running engine takes them at once.
     */
    public void setConfig(String json) {
        try {
            // A section that is not a JSON object throws from getJSONObject. Sections merged
            // before it stay merged, and the running engine is not told.
            JSONObject sections = new JSONObject(json);
            for (Iterator<String> it = sections.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject section = sections.getJSONObject(name);
                JSONObject kept = config.optJSONObject(name);
                if (kept == null) {
                    // A new section is stored as the parsed object itself.
                    config.put(name, section);
                } else {
                    for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Example: kept {"a":{"x":1,"y":2}} plus {"a":{"y":3,"z":4}} gives
                        // {"a":{"x":1,"y":3,"z":4}}. The merge goes one level deep, so a nested
                        // object inside a section is replaced whole.
                        kept.put(key, section.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e("BRTCEngine", "Bad extra parameters: " + json, e);
            // Bad JSON leaves config unchanged and is never sent to the engine.
            return;
        }
        if (engine != null) {
            // The running engine gets the string as passed, not the merged config.
            engine.parseExtParams(json);
        }
    }

    public void setSystemVolumeType(SystemVolumeType type) {
        systemVolumeType = type;
        if (engine != null) {
            engine.setSystemVolumeType(type);
        }
    }

    /**
     * Creates the engine and joins. The TRTC engine takes the kept extra parameters once made, the
     * native one while it is made. Quality reports go to the group of the room.
     */
    public void joinRoom(JoinRequest request) {
        RoomJoinParams params = new RoomJoinParams(request.appId, request.roomId, request.userInfo, request.token);
        // All stored sections go as one JSON string.
        params.extParams = config.toString();
        // The API URL comes from key api_url of section brtc.global.config, and it is empty when
        // either the section or the key is missing.
        JSONObject global = config.optJSONObject("brtc.global.config");
        params.adapterContext = new AdapterContext(context, request.appId, global != null ? global.optString("api_url") : "");
        params.groupId = request.roomId;
        // A fresh random call id for each join, so two joins of the same room have different ids.
        params.callId = UUID.randomUUID().toString();
        // The token is sent both as the token and as userSig.
        params.userSig = request.token;
        try {
            // Example: appId "1400" gives 1400, while null, "abc" or a number beyond int range
            // gives 0.
            params.sdkAppId = Integer.parseInt(request.appId);
        } catch (NumberFormatException e) {
            params.sdkAppId = 0;
        }
        try {
            // Only a missing native library is caught here; other errors from create reach the
            // caller.
            engine = AdapterFactory.create(params, adapterType);
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e("BRTCEngine", "Cannot create the " + adapterType + " engine", e);
            // The failure is reported both as an error and as a failed join with the same code, so
            // a caller waiting on onEnterRoom sees it too. engine keeps its previous value.
            eventHandler.onError(ERR_ENGINE_CREATE, e.getMessage(), null);
            eventHandler.onEnterRoom(ERR_ENGINE_CREATE);
            return;
        }
        // Set before the join call, so the engine already has a handler when it joins.
        engine.setEventCallback(eventHandler);
        if (adapterType == AdapterFactory.AdapterType.TRTC) {
            engine.parseExtParams(params.extParams);
        }
        engine.setLogLevel(logLevel);
        // Null means no type was ever set, and then nothing is passed.
        if (systemVolumeType != null) {
            engine.setSystemVolumeType(systemVolumeType);
        }
        engine.joinRoom(params);
    }

    public void leaveRoom() {
        if (engine != null) {
            engine.leaveRoom();
        }
    }

    /** Releases the engine; the next join creates a new one. */
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            // Cleared so later media calls are dropped instead of reaching a released engine.
            engine = null;
        }
    }

    public void startPreview(boolean frontCamera, BRTCVideoView view) {
        if (engine != null) {
            engine.startLocalPreview(frontCamera, view);
        }
    }

    public void stopPreview() {
        if (engine != null) {
            engine.stopLocalPreview();
        }
    }

    public void setRenderParam(RenderParam param) {
        if (engine != null) {
            engine.setLocalRenderMode(param.fillMode);
            // Rotation goes as its ordinal in quarter turns, so BRTCVideoRotation_270 is 3.
            engine.setLocalViewRotation(param.rotation.ordinal());
        }
    }

    public void setEncoderRotation(VideoRotation rotation) {
        if (engine != null) {
            engine.setVideoRotation(rotation);
        }
    }

    public void setVideoParam(VideoParam param) {
        if (engine != null) {
            engine.setVideoEncoderParam(toVideoConfig(param));
        }
    }

    public int enableSmallVideoStream(boolean enable, VideoParam param) {
        // -1 when there is no engine, otherwise the engine's own result.
        return engine != null ? engine.enableEncSmallVideoStream(enable, toVideoConfig(param)) : -1;
    }

    public void muteLocalVideo(boolean mute) {
        if (engine != null) {
            engine.muteLocalVideo(mute);
        }
    }

    public void startAudioCapture(AudioQuality quality) {
        if (engine != null) {
            engine.startLocalAudio(quality);
        }
    }

    public void stopAudioCapture() {
        if (engine != null) {
            engine.stopLocalAudio();
        }
    }

    public void muteLocalAudio(boolean mute) {
        if (engine != null) {
            engine.muteLocalAudio(mute);
        }
    }

    public void startRemoteView(String userId, StreamType streamType, BRTCVideoView view) {
        if (engine != null) {
            // The stream type goes as its int value (0 big, 1 sub), while selectRemoteStream below
            // takes the enum itself.
            engine.startRemoteView(userId, streamType.getValue(), view);
        }
    }

    public void stopRemoteStream(String userId, StreamType streamType) {
        if (engine != null) {
            engine.stopRemoteView(userId, streamType.getValue());
        }
    }

    public void setRemoteRenderParam(String userId, StreamType streamType, RenderParam param) {
        if (engine != null) {
            engine.setRemoteRenderMode(userId, param.fillMode);
            engine.setRemoteViewRotation(userId, param.rotation.ordinal());
        }
    }

    public void setRemoteStreamType(String userId, StreamType streamType) {
        if (engine != null) {
            engine.selectRemoteStream(userId, streamType);
        }
    }

    public void muteRemoteVideo(String userId, boolean mute) {
        if (engine != null) {
            engine.muteRemoteVideo(userId, mute);
        }
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (engine != null) {
            engine.muteRemoteAudio(userId, mute);
        }
    }

    public void muteAllRemoteVideo(boolean mute) {
        if (engine != null) {
            engine.muteAllRemoteVideo(mute);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        if (engine != null) {
            engine.muteAllRemoteAudio(mute);
        }
    }

    public void startScreenCapture(VideoParam param, CaptureParam captureParam) {
        if (engine != null) {
            ScreenShareOptions options = new ScreenShareOptions();
            // Of the capture options, only the floating view is passed on.
            options.floatingView = captureParam.view;
            engine.startScreenCapture(toVideoConfig(param), options);
        }
    }

    public void pauseScreenCapture() {
        if (engine != null) {
            engine.pauseScreenCapture();
        }
    }

    public void resumeScreenCapture() {
        if (engine != null) {
            engine.resumeScreenCapture();
        }
    }

    public void stopScreenCapture() {
        if (engine != null) {
            engine.stopScreenCapture();
        }
    }

    /** Switches the camera of the running engine; -1 without one. */
    public TXDeviceManager getCameraManager() {
        // The engine's type is checked on every call, so a manager obtained earlier switches
        // whichever engine exists at that moment: TRTC through its device manager, the native
        // engine directly.
        return frontCamera -> engine instanceof TrtcAdapter ? ((TrtcAdapter) engine).getDeviceManager().switchCamera(frontCamera)
                : engine instanceof VloudEngine ? ((VloudEngine) engine).switchCamera(frontCamera) : -1;
    }

    /** The TRTC engine's beauty filter; the native engine has none and ignores the levels (-1). */
    public TXBeautyManager getBeautyManager() {
        return new TXBeautyManager() {
            @Override
            public int setBeautyLevel(float beautyLevel) {
                // engine is read on every call, so this also follows later joins and destroy.
                return engine instanceof TrtcAdapter ? ((TrtcAdapter) engine).getBeautyManager().setBeautyLevel(beautyLevel) : -1;
            }

            @Override
            public int setWhitenessLevel(float whitenessLevel) {
                return engine instanceof TrtcAdapter ? ((TrtcAdapter) engine).getBeautyManager().setWhitenessLevel(whitenessLevel) : -1;
            }
        };
    }

    private static VideoConfig toVideoConfig(VideoParam param) {
        VideoConfig config = new VideoConfig();
        config.resolution.width = param.width;
        config.resolution.height = param.height;
        config.frameRate = param.fps;
        config.bitrate = param.bitrate;
        // Any resolution mode other than portrait, null included, maps to landscape.
        config.orientationMode = param.resolutionMode == ResolutionMode.BRTCVideoResolutionModePortrait
                ? VideoConfig.OrientationMode.ORIENTATION_MODE_PORTRAIT : VideoConfig.OrientationMode.ORIENTATION_MODE_LANDSACPE;
        return config;
    }
}
