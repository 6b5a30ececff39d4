/*
 * Holds what every engine shares and declares the calls the engines implement. The constructor
 * takes the app context and app id from the join parameters and starts a named work thread whose
 * handler the engines post to; destroy ends that thread, so it is the last call on an engine. The
 * local user info, which the engines set, is the fallback for user ids that are no number and
 * fills the user field of report messages. The report helpers build Gson JSON: each params builder
 * starts from an object holding userId, and buildMessage wraps one params object with room, call,
 * times and business type into a JSON string.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.UUID;

import org.jaltavia.sdk.AudioQuality;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.ClientInfo;
import org.jaltavia.sdk.EventCallbacks;
import org.jaltavia.sdk.JoinRequest;
import org.jaltavia.sdk.LogLevel;
import org.jaltavia.sdk.MirrorType;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.SystemVolumeType;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.sdk.config.ScreenShareOptions;
import org.jaltavia.sdk.config.VideoConfig;

/**
 * The engine contract that BRTCEngine drives, with what both engines share: the context, the local
 * user, a work thread and the main thread's handler, user id conversion and the JSON of the quality
 * reports. View rotations are in quarter turns (VideoRotation's ordinal).
 */
public abstract class BaseRtcEngine {
    /**
     * Names the work thread: a tag "trtc" gives a thread called "trtc-work".
     */
    protected final String tag;
    protected final Context context;
    protected final AdapterContext appContext;
    protected final String appId;
    /** Seconds between the native client's statistics reports. */
    protected int statsInterval = 2;
    protected ClientInfo localUserInfo;
    /**
     * A fresh random UUID for each engine instance, so every engine object gets its own stream id.
     */
    protected String localStreamId = UUID.randomUUID().toString();
    protected String displayName;
    /** The SDK object the engine wraps; set by engines that release it in destroy. */
    protected Object client;
    protected final Gson gson = new Gson();
    /**
     * Bound to the main looper, so whatever thread an engine runs on, tasks posted here run on the
     * main thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected HandlerThread workThread;
    /**
     * Runs tasks one at a time, in posting order, on workThread; it is public so code outside the
     * engine can post to the same thread.
     */
    public Handler workHandler;

    /**
     * params.adapterContext must not be null, because its context is read here. The thread is
     * started before getLooper is called, and getLooper waits until the started thread's looper is
     * ready.
     */
    protected BaseRtcEngine(RoomJoinParams params, String tag) {
        this.tag = tag;
        this.appContext = params.adapterContext;
        this.context = appContext.context;
        this.appId = params.appId;
        this.workThread = new HandlerThread(tag + "-work");
        this.workThread.start();
        this.workHandler = new Handler(workThread.getLooper());
    }

    public abstract void joinRoom(JoinRequest request);

    public abstract void leaveRoom();

    public abstract void setEventCallback(EventCallbacks callbacks);

    public abstract void parseExtParams(String extOptions);

    public abstract void setLogLevel(LogLevel level);

    public abstract void setSystemVolumeType(SystemVolumeType type);

    public abstract void startLocalPreview(boolean frontCamera, BRTCVideoView view);

    public abstract void stopLocalPreview();

    public abstract void setLocalRenderMode(RenderMode mode);

    /** Rotates the local view. */
    public abstract void setLocalViewRotation(int rotation);

    /** Sets the encoder's rotation. */
    public abstract void setVideoRotation(VideoRotation rotation);

    public abstract void setVideoEncoderParam(VideoConfig config);

    public abstract int enableEncSmallVideoStream(boolean enable, VideoConfig smallConfig);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void startLocalAudio(AudioQuality quality);

    public abstract void stopLocalAudio();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void startRemoteView(String userId, int streamType, BRTCVideoView view);

    public abstract void stopRemoteView(String userId, int streamType);

    public abstract void setRemoteRenderMode(String userId, RenderMode mode);

    /** Rotates a remote user's view. */
    public abstract void setRemoteViewRotation(String userId, int rotation);

    public abstract void setRemoteMirror(String userId, StreamType streamType, MirrorType mirrorType);

    public abstract int selectRemoteStream(String userId, StreamType streamType);

    public abstract void muteRemoteVideo(String userId, boolean mute);

    public abstract void muteRemoteAudio(String userId, boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void startScreenCapture(VideoConfig config, ScreenShareOptions options);

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    public abstract void stopScreenCapture();

    /**
     * Ends the work thread once the tasks already posted to it have run.
     */
    public void destroy() {
        // quitSafely runs the messages already due and drops delayed ones not yet due; posts made
        // after this are not run. An override that skips this call leaves the thread running.
        workThread.quitSafely();
    }

    /** Every join sends audio. */
    protected boolean isAudioEnabled() {
        return true;
    }

    /** Every join sends video. */
    protected boolean isVideoEnabled() {
        return true;
    }

    /**
     * A user id that is no number (TRTC gives the local user's frames an empty one) is the local
     * user.
     */
    public int toUid(String userId) {
        // Example: "1024" gives 1024; "" or "abc" gives the local user's id, or 0 before
        // localUserInfo is set. A number past the int range, such as "3000000000", also throws and
        // so maps to the local user as well.
        try {
            return Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return localUserInfo != null ? localUserInfo.getUserId() : 0;
        }
    }

    public String toUserId(int uid) {
        // The reverse of toUid for numeric ids: 1024 gives "1024".
        return String.valueOf(uid);
    }

    protected String buildCustomInfo(String comments) {
        JsonObject info = new JsonObject();
        info.addProperty("comments", comments);
        // Manufacturer and model are joined with one space into a single device string.
        info.addProperty("device", Build.MANUFACTURER + " " + Build.MODEL);
        return gson.toJson(info);
    }

    /**
     * Returns one event report as a JSON string; params is nested as an object, not as a string.
     * type is always "event" and platform "Android"; user is the local id, or an empty string
     * before localUserInfo is set.
     */
    protected String buildMessage(String action, JsonObject params, String roomId, String callId, long startTime,
                                  long endTime, int bizType, String comments) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "event");
        message.addProperty("action", action);
        message.add("params", params);
        message.addProperty("room", roomId);
        message.addProperty("user", localUserInfo != null ? toUserId(localUserInfo.getUserId()) : "");
        message.addProperty("callId", callId);
        message.addProperty("startTime", startTime);
        message.addProperty("endTime", endTime);
        message.addProperty("bizType", bizType);
        message.addProperty("comments", comments);
        message.addProperty("platform", "Android");
        message.addProperty("version", "1.0.10");
        return gson.toJson(message);
    }

    /**
     * Every field goes into one flat object next to userId, so the publish report has no nested
     * parts.
     */
    protected JsonObject publishParams(String kind, String userId, boolean hasAudio, boolean hasVideo, boolean audioEnabled,
                                       boolean videoEnabled, int width, int height, int frameRate, int bitrate,
                                       String codec, int streamIndex, String extra) {
        JsonObject params = userParams(userId);
        params.addProperty("kind", kind);
        params.addProperty("hasAudio", hasAudio);
        params.addProperty("hasVideo", hasVideo);
        params.addProperty("audioEnabled", audioEnabled);
        params.addProperty("videoEnabled", videoEnabled);
        params.addProperty("width", width);
        params.addProperty("height", height);
        params.addProperty("frameRate", frameRate);
        params.addProperty("bitrate", bitrate);
        params.addProperty("codec", codec);
        params.addProperty("streamIndex", streamIndex);
        params.addProperty("extra", extra);
        return params;
    }

    /**
     * This and the other user-only builders return just {"userId": ...}; only the action passed to
     * buildMessage sets their reports apart.
     */
    protected JsonObject unpublishParams(String userId) {
        return userParams(userId);
    }

    protected JsonObject subscribeParams(boolean audio, boolean video, String userId) {
        JsonObject params = userParams(userId);
        params.addProperty("audio", audio);
        params.addProperty("video", video);
        return params;
    }

    protected JsonObject unsubscribeParams(String userId) {
        return userParams(userId);
    }

    protected JsonObject audioEnableParams(String userId) {
        return userParams(userId);
    }

    protected JsonObject audioDisableParams(String userId) {
        return userParams(userId);
    }

    protected JsonObject videoEnableParams(String userId) {
        return userParams(userId);
    }

    protected JsonObject videoDisableParams(String userId) {
        return userParams(userId);
    }

    /**
     * Unlike the other builders this one carries no userId, only the new size.
     */
    protected JsonObject setVideoProfileParams(int width, int height) {
        JsonObject params = new JsonObject();
        params.addProperty("width", width);
        params.addProperty("height", height);
        return params;
    }

    /**
     * Uses the same empty-string fallback as buildMessage when no local user is set.
     */
    protected JsonObject joinRoomParams() {
        return userParams(localUserInfo != null ? toUserId(localUserInfo.getUserId()) : "");
    }

    /**
     * Example: reason "kicked" for user 1024 gives {"userId":"1024","reason":"kicked"}.
     */
    protected JsonObject leaveRoomParams(String reason) {
        JsonObject params = joinRoomParams();
        params.addProperty("reason", reason);
        return params;
    }

    /**
     * Builds a new object on each call, so a caller can add fields without changing another
     * report's params.
     */
    private JsonObject userParams(String userId) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        return params;
    }
}
