/*
 * Adapts the TRTC engine to the SDK's BaseRtcEngine calls and reports call events as JSON messages
 * over a VloudDataChannel. create builds the adapter and attaches TrtcCloudListener. joinRoom then
 * opens the data channel, enters the room and registers the local user in remoteStreams. That map,
 * keyed by numeric uid, also gets a RemoteStream for each remote user the listener accepts. Most
 * public calls post their work to mainHandler, where they read and update the shared mute maps,
 * publish flags and stream states before calling TrtcEngine and sending a report. Listener
 * callbacks forward engine events to eventCallback, and onStatistics turns each statistics batch
 * into per-stream report messages and a StatsSnapshot.
 */
package org.jaltavia.sdk.adapter.trtc;

import android.os.Bundle;
import android.util.Log;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.AudioQuality;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.JoinRequest;
import org.jaltavia.sdk.LogLevel;
import org.jaltavia.sdk.MirrorType;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.SystemVolumeType;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.sdk.VoiceVolumeInfo;
import org.jaltavia.sdk.EventCallbacks;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BaseRtcEngine;
import org.jaltavia.sdk.adapter.MirrorMode;
import org.jaltavia.sdk.adapter.RoomJoinParams;
import org.jaltavia.sdk.adapter.util.DisplayRotationUtils;
import org.jaltavia.sdk.config.ScreenShareOptions;
import org.jaltavia.sdk.config.VideoConfig;
import org.jaltavia.sdk.stream.StatsSnapshot;
import org.jaltavia.sdk.stream.StreamState;
import org.jaltavia.sdk.utils.LogLevelUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudDataChannel;
import org.jaltavia.webrtc.sdk.util.DeviceInfo;
import org.jaltavia.webrtc.sdk.util.WifiInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class TrtcAdapter extends BaseRtcEngine {

    /**
     * Tag for the adapter's own log lines; the statistics logs append "-Stats" to it.
     */
    private static final String LOG_TAG = "TXRTC";

    /**
     * Prefix for the listener's log tags, which append "Listener" to it.
     */
    private static final String CLASS_TAG = "TXRTC-";

    /**
     * Engine wrapper that the media calls go through. The constructor also stores it as the base
     * class client, and destroy sets it to null on mainHandler; the null-checking methods return
     * early after that.
     */
    TrtcEngine trtcEngine;

    /**
     * Report channel, created and connected in joinRoom and closed, released and set to null in
     * onExitRoom. sendReport and buildStatistics send on it, so they depend on joinRoom having run
     * first.
     */
    private VloudDataChannel dataChannel;

    /**
     * Receives the engine callbacks once startEngine attaches it, which create does right after
     * construction.
     */
    private TrtcCloudListener cloudListener;

    /**
     * Application callbacks that the listener forwards engine events to; setEventCallback assigns
     * it on mainHandler.
     */
    private EventCallbacks eventCallback;

    /**
     * Holds one stream per user, keyed by numeric uid. joinRoom and startLocalPreview put the
     * local user here, onRemoteUserEnterRoom adds remote users and onRemoteUserLeaveRoom removes
     * them. The view calls log and return when their lookup here finds nothing.
     */
    ConcurrentHashMap<Integer, RemoteStream> remoteStreams;
    private String roomId;
    /**
     * Video size, frame rate and bitrate copied from the join parameters in joinRoom.
     */
    private int videoWidthConfig;
    private int videoHeightConfig;
    private int videoFrameRateConfig;
    private int videoBitrateConfig;
    /**
     * Frame rate at or below which an available remote video is flagged as stuttering in the stats
     * reports. It starts at 2, and joinRoom replaces it with the join parameter.
     */
    private int maxStutterLevel = 2;
    /**
     * Last encoder settings given to setVideoEncoderParam. The publish reports read its size,
     * frame rate, bitrate and codec, and muteLocalVideo fills in a default VideoConfig if none was
     * set.
     */
    private VideoConfig encoderConfig;
    /**
     * Set by muteAllRemoteVideo. While true, muteRemoteVideo forces the engine mute on whatever
     * the caller asked, and muteAllRemoteAudio reports video as not subscribed.
     */
    private boolean remoteVideoMutedAll = false;
    /**
     * Set by muteAllRemoteAudio. While true, muteRemoteAudio forces the engine mute, and
     * muteAllRemoteVideo reports audio as not subscribed.
     */
    private boolean remoteAudioMutedAll = false;
    /**
     * Engine version string, read only by the remote delay check in buildStatistics.
     */
    private String sdkVersion = "8.8.10260";
    /**
     * Small-stream encoder settings kept by enableEncSmallVideoStream, or null when it is
     * disabled. muteLocalVideo re-enables the small stream with them when video is unmuted.
     */
    private VideoConfig smallVideoConfig;

    //统计上报参数设置开始
    private String groupId;
    /**
     * The group id from joinRoom picks the data channel, and this call id goes into every report.
     */
    private String callId;
    /**
     * Free text from the brtc.app.config entry in parseExtParams, copied into each stats message
     * and each event report.
     */
    private String comments;
    /**
     * When true, each stats message is also written to the debug log before it is sent.
     */
    private boolean debugLogEnabled;
    /**
     * Latest mute value the caller asked for, per remote uid. Each single-user mute method reads
     * the other kind's map to choose between subscribe and unsubscribe, and treats a missing uid
     * as muted.
     */
    private ConcurrentHashMap<Integer, Boolean> remoteVideoMuteMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Boolean> remoteAudioMuteMap = new ConcurrentHashMap<>();
    /**
     * Mute value that last got past the repeat check, per uid. A request equal to it is skipped by
     * the single-user mute methods, so a repeat sends no second report.
     */
    private ConcurrentHashMap<Integer, Boolean> lastVideoMuteMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Boolean> lastAudioMuteMap = new ConcurrentHashMap<>();
    /**
     * Whether each remote user's video is available, keyed by the string user id from
     * onUserVideoAvailable. buildStatistics looks remote entries up here for the stutter flag and
     * treats unknown users as unavailable.
     */
    private ConcurrentHashMap<String, Boolean> remoteVideoAvailableMap = new ConcurrentHashMap<>();
    /**
     * Local mute flags start muted, with no publish report outstanding. A publish report goes out
     * when the first kind is unmuted, and an unpublish report when both are muted again.
     */
    private boolean localVideoMuted = true;
    private boolean localAudioMuted = true;
    private boolean publishing = false;
    //统计上报参数设置结束

    private TrtcAdapter(RoomJoinParams params) {
        // The base class gets the join parameters and the adapter's name. The engine is built on
        // the context the base class holds and is shared with it as client.
        super(params, "TBRTC");
        trtcEngine = new TrtcEngine(context);
        client = trtcEngine;
        cloudListener = new TrtcCloudListener();
        // Limits Vloud client logging to errors before initializing the client on the context.
        VloudClient.setLogSeverity(Logging.Severity.LS_ERROR);
        VloudClient.init(context);
        remoteStreams = new ConcurrentHashMap<>();
    }

    /**
     * Constructs the adapter and attaches the listener. The constructor is private, so each
     * adapter comes through here with its callbacks wired before any room call.
     */
    public static TrtcAdapter create(RoomJoinParams params) {
        TrtcAdapter adapter = new TrtcAdapter(params);
        adapter.startEngine();
        return adapter;
    }

    /**
     * Converts one engine statistics batch into a StatsSnapshot. It also sends one "push" report
     * per local entry and one "pull" report per remote entry on the data channel. The JSON parts
     * the engine gives no data for are built once with empty strings and zeros. Each loop pass
     * then overwrites framerate, bitrate, resolution and extend on that same stats object and
     * serializes it before the next pass, so each message carries only its own entry's values.
     */
    private StatsSnapshot buildStatistics(TRTCStatistics trtcStatistics) {
        StatsSnapshot statsSnapshot = new StatsSnapshot();
        statsSnapshot.appCpu = trtcStatistics.appCpu;
        statsSnapshot.rtt = trtcStatistics.rtt;
        // Loss values are capped at 100: a reported 130 becomes 100, while 40 stays 40.
        statsSnapshot.upLoss = Math.min(100, trtcStatistics.upLoss);
        statsSnapshot.downLoss = Math.min(100, trtcStatistics.downLoss);
        statsSnapshot.sendBytes = trtcStatistics.sendBytes;
        statsSnapshot.receiveBytes = trtcStatistics.receiveBytes;

        statsSnapshot.localStats = new ArrayList<>();
        statsSnapshot.remoteStats = new ArrayList<>();

        JsonObject stats = new JsonObject();
        JsonArray transports = new JsonArray();
        {
            JsonObject transport = new JsonObject();
            transport.addProperty("ip", "");
            transport.addProperty("type", "");
            transport.addProperty("localIp", "");
            transport.addProperty("localCandidateType", "");
            transport.addProperty("remoteCandidateType", "");
            transport.addProperty("networkType", "");
            transport.addProperty("rtt", statsSnapshot.rtt);
            transports.add(transport);
        }
        JsonObject cpu = new JsonObject();
        JsonObject packetLoss = new JsonObject();
        JsonObject quality = new JsonObject();
        JsonObject statistics = new JsonObject();
        JsonObject bandwidth = new JsonObject();

        cpu.addProperty("appCpu", statsSnapshot.appCpu);
        cpu.addProperty("systemCpu", DeviceInfo.getSystemCpuUsage());

        {
            JsonObject audio = new JsonObject();
            audio.addProperty("upload", 0);
            audio.addProperty("download", 0);

            JsonObject video = new JsonObject();
            video.addProperty("upload", 0);
            video.addProperty("download", 0);

            packetLoss.add("audio", audio);
            packetLoss.add("video", video);
        }

        {
            JsonObject audio = new JsonObject();
            audio.addProperty("jitter", 0);
            audio.addProperty("interruptionCount", 0);
            audio.addProperty("interruptionDuration", 0);

            JsonObject video = new JsonObject();
            video.addProperty("jitter", 0);
            video.addProperty("interruptionCount", 0);
            video.addProperty("interruptionDuration", 0);

            quality.add("audio", audio);
            quality.add("video", video);
        }

        {
            JsonObject audio = new JsonObject();
            audio.addProperty("packetsSent", 0);
            audio.addProperty("packetsReceived", 0);
            audio.addProperty("bytesSent", 0);
            audio.addProperty("bytesReceived", 0);
            audio.addProperty("framesEncoded", 0);
            audio.addProperty("framesDecoded", 0);
            audio.addProperty("framesSent", 0);

            JsonObject video = new JsonObject();
            video.addProperty("packetsSent", 0);
            video.addProperty("packetsReceived", 0);
            video.addProperty("bytesSent", 0);
            video.addProperty("bytesReceived", 0);
            video.addProperty("framesEncoded", 0);
            video.addProperty("framesDecoded", 0);
            video.addProperty("framesSent", 0);

            statistics.add("audio", audio);
            statistics.add("video", video);
        }

        // 不支持带宽统计
        bandwidth.addProperty("download", 0);
        bandwidth.addProperty("upload", 0);

        stats.add("transport", transports);
        stats.add("cpu", cpu);
        stats.addProperty("audioLevel", 0);
        stats.add("packetLoss", packetLoss);
        stats.add("quality", quality);
        stats.add("statistics", statistics);
        stats.add("bandwidth", bandwidth);
        // Each local entry becomes a LocalStats in the snapshot plus one push message, so a batch
        // with two local entries sends two messages.
        TRTCStatistics.TRTCLocalStatistics local;
        if (!trtcStatistics.localArray.isEmpty()) {
            for (int i = 0; i < trtcStatistics.localArray.size(); i++) {
                local = trtcStatistics.localArray.get(i);
                StatsSnapshot.LocalStats localStats = new StatsSnapshot.LocalStats();
                localStats.width = local.width;
                localStats.height = local.height;
                localStats.frameRate = local.frameRate;
                localStats.videoBitrate = local.videoBitrate;
                localStats.audioSampleRate = local.audioSampleRate;
                localStats.audioBitrate = local.audioBitrate;
                localStats.streamType = local.streamType;
                statsSnapshot.localStats.add(localStats);

                JsonObject audio = new JsonObject();
                {
                    audio.addProperty("upload", localStats.audioBitrate);
                    audio.addProperty("download", 0); // download
                    //下载的码率没有，默认传 0
                }
                JsonObject video = new JsonObject();
                {
                    video.addProperty("upload", localStats.videoBitrate);
                    video.addProperty("download", 0); // download
                }
                JsonObject bitrate = new JsonObject();
                bitrate.add("audio", audio);
                bitrate.add("video", video);
                JsonObject resolution = new JsonObject();
                resolution.addProperty("width", localStats.width);
                resolution.addProperty("height", localStats.height);

                // These keys overwrite the values from any earlier pass; the message below is
                // serialized while they still hold this entry.
                stats.addProperty("framerate", localStats.frameRate);
                stats.add("bitrate", bitrate);
                stats.add("resolution", resolution);
                JsonObject bRTCStats = new JsonObject();
                bRTCStats.addProperty("width", local.width);
                bRTCStats.addProperty("height", local.height);
                bRTCStats.addProperty("frameRate", local.frameRate);
                bRTCStats.addProperty("videoBitrate", local.videoBitrate);
                bRTCStats.addProperty("audioSampleRate", local.audioSampleRate);
                bRTCStats.addProperty("audioBitrate", local.audioBitrate);
                bRTCStats.addProperty("streamType", local.streamType);
                //大小流的概念
                bRTCStats.addProperty("audioCaptureState", local.audioCaptureState);
                //此项：音频录制信息

                JsonObject localObject = new JsonObject();
                localObject.add("local", bRTCStats);
                JsonObject webrtcObject = new JsonObject();
                webrtcObject.add("trtc", localObject);
                stats.add("extend", webrtcObject);

                JsonObject statsObject = new JsonObject();
                statsObject.addProperty("type", "stats");
                // Push messages name the local user as both stream and user, leave remote empty,
                // and report upload loss only.
                statsObject.addProperty("stream", toUserId(localUserInfo.getUserId()));
                statsObject.addProperty("ts", System.currentTimeMillis());
                statsObject.add("stats", stats);
                statsObject.addProperty("user", toUserId(localUserInfo.getUserId()));
                statsObject.addProperty("room", roomId);
                statsObject.addProperty("remote", "");
                statsObject.addProperty("flow", "push");
                statsObject.addProperty("platform", "Android");
                statsObject.addProperty("version", "1.0.10");
                statsObject.addProperty("webrtcType", 1); //接入类型
                statsObject.addProperty("callId", callId);
                statsObject.addProperty("audio_stutter", 0);
                statsObject.addProperty("video_stutter", 0);
                statsObject.addProperty("mem", DeviceInfo.getMemoryUsage(context));
                statsObject.addProperty("wifi_strength", WifiInfo.getInstance(context).getSignalStrength());
                statsObject.addProperty("comments", comments);
                statsObject.addProperty("upLossRate", statsSnapshot.upLoss);
                statsObject.addProperty("downLossRate", 0);
                statsObject.addProperty("downLink", 0);
                statsObject.addProperty("blockOp", 0);
                if (debugLogEnabled) {
                    Log.d(LOG_TAG + "-Stats", "Local stats:" + gson.toJson(statsObject));
                }
                // Sent once per local entry, while stats still holds this entry's values.
                dataChannel.send(gson.toJson(statsObject));
            }
        }
        TRTCStatistics.TRTCRemoteStatistics remote;
        if (!trtcStatistics.remoteArray.isEmpty()) {
            for (int i = 0; i < trtcStatistics.remoteArray.size(); i++) {
                remote = trtcStatistics.remoteArray.get(i);
                StatsSnapshot.RemoteStats remoteStats = new StatsSnapshot.RemoteStats();
                remoteStats.userId = remote.userId;
                remoteStats.loss = remote.finalLoss;
                remoteStats.width = remote.width;
                remoteStats.height = remote.height;
                remoteStats.frameRate = remote.frameRate;
                remoteStats.videoBitrate = remote.videoBitrate;
                remoteStats.audioSampleRate = remote.audioSampleRate;
                remoteStats.audioBitrate = remote.audioBitrate;
                // String.compareTo goes character by character. "8.8.10260" against "7.5" compares
                // '8' with '7' first and gives a positive result, so delay keeps whatever value
                // the snapshot already had.
                if (sdkVersion == null || sdkVersion.compareTo("7.5") < 0) {
                    remoteStats.delay = -1;
                }
                remoteStats.streamType = remote.streamType;
                statsSnapshot.remoteStats.add(remoteStats);
                JsonObject audio = new JsonObject();
                {
                    audio.addProperty("upload", 0);  //下载的码率，上传码率默认传 0
                    audio.addProperty("download", remoteStats.audioBitrate);
                }
                JsonObject video = new JsonObject();
                {
                    video.addProperty("upload", 0);
                    video.addProperty("download", remoteStats.videoBitrate);
                }
                JsonObject bitrate = new JsonObject();
                bitrate.add("audio", audio);
                bitrate.add("video", video);
                JsonObject resolution = new JsonObject();
                resolution.addProperty("width", remoteStats.width);
                resolution.addProperty("height", remoteStats.height);

                // Same overwrite-then-serialize pattern as the local loop; extend is replaced with
                // the remote block below.
                stats.addProperty("framerate", remoteStats.frameRate);
                stats.add("bitrate", bitrate);
                stats.add("resolution", resolution);

                JsonObject bRTCStats = new JsonObject();
                bRTCStats.addProperty("userId", remote.userId);
                bRTCStats.addProperty("finalLoss", remote.finalLoss);
                bRTCStats.addProperty("width", remote.width);
                bRTCStats.addProperty("height", remote.height);
                bRTCStats.addProperty("frameRate", remote.frameRate);
                bRTCStats.addProperty("videoBitrate", remote.videoBitrate);
                bRTCStats.addProperty("audioSampleRate", remote.audioSampleRate);
                bRTCStats.addProperty("audioBitrate", remote.audioBitrate);
                bRTCStats.addProperty("streamType", remote.streamType);
                bRTCStats.addProperty("jitterBufferDelay", remote.jitterBufferDelay);
                bRTCStats.addProperty("point2PointDelay", remote.point2PointDelay);
                //点对点延迟
                bRTCStats.addProperty("audioTotalBlockTime", remote.audioTotalBlockTime);
                //音频累计卡顿总时长
                bRTCStats.addProperty("audioBlockRate", remote.audioBlockRate);
                //	音频卡顿率
                bRTCStats.addProperty("videoTotalBlockTime", remote.videoTotalBlockTime);
                //视频累计卡顿总时长
                bRTCStats.addProperty("videoBlockRate", remote.videoBlockRate);
                //视频卡顿率

                JsonObject remoteObject = new JsonObject();
                remoteObject.add("remote", bRTCStats);
                JsonObject webrtcObject = new JsonObject();
                webrtcObject.add("trtc", remoteObject);
                stats.add("extend", webrtcObject);

                JsonObject statsObject = new JsonObject();
                statsObject.addProperty("type", "stats");
                // Pull messages use the remote user id as stream and remote, keep the local user
                // as user, and report download loss only.
                statsObject.addProperty("stream", remote.userId);
                statsObject.addProperty("ts", System.currentTimeMillis());
                statsObject.add("stats", stats);
                statsObject.addProperty("user", toUserId(localUserInfo.getUserId()));
                statsObject.addProperty("room", roomId);
                statsObject.addProperty("remote", remote.userId);
                statsObject.addProperty("flow", "pull");
                statsObject.addProperty("platform", "Android");
                statsObject.addProperty("version", "1.0.10");
                statsObject.addProperty("webrtcType", 1); //接入类型
                statsObject.addProperty("callId", callId);
                statsObject.addProperty("audio_stutter", 0); //缺少音频卡顿
                // A remote user missing from the availability map counts as unavailable and so
                // gets 0.
                statsObject.addProperty("video_stutter", stutterFlag(remoteVideoAvailableMap.containsKey(remote.userId) ? remoteVideoAvailableMap.get(remote.userId) : false, remoteStats.frameRate));
                statsObject.addProperty("mem", DeviceInfo.getMemoryUsage(context));
                statsObject.addProperty("wifi_strength", WifiInfo.getInstance(context).getSignalStrength());
                statsObject.addProperty("comments", comments);
                statsObject.addProperty("upLossRate", 0);
                statsObject.addProperty("downLossRate", statsSnapshot.downLoss);
                statsObject.addProperty("downLink", 0);
                statsObject.addProperty("blockOp", 0);
                if (debugLogEnabled) {
                    Log.d(LOG_TAG + "-Stats", "Remote(" + remote.userId + ") stats:" + gson.toJson(statsObject));
                }
                dataChannel.send(gson.toJson(statsObject));
            }
        }
        return statsSnapshot;
    }

    /**
     * Returns 1 when video is available and the frame rate is at or below maxStutterLevel,
     * otherwise 0. With the default level of 2: available at 2 fps gives 1, available at 3 fps
     * gives 0, and unavailable at 0 fps gives 0.
     */
    private int stutterFlag(boolean available, int frameRate) {
        if (available && frameRate <= maxStutterLevel) {
            return 1;
        }
        return 0;
    }

    /**
     * Wraps the action and its parameters with room, call id and comments through buildMessage and
     * sends the result on the data channel. Every caller here passes the same timestamp as start
     * and end, and biz type 1.
     */
    private void sendReport(String action, JsonObject params, long startTime, long endTime, int bizType) {
        dataChannel.send(buildMessage(action, params, roomId, callId, startTime, endTime, bizType, comments));
    }

    /**
     * Returns null for a uid that has no registered stream.
     */
    private StreamState getStreamState(int uid) {
        RemoteStream remoteStream = remoteStreams.get(uid);
        if (remoteStream != null) {
            return remoteStream.getState();
        }
        return null;
    }

    /**
     * 初始化引擎
     */
    private void startEngine() {
        // Attaches the listener so engine events reach eventCallback and the report logic; create
        // calls this once.
        trtcEngine.setListener(cloudListener);
    }


    /**
     * Writes value into the audio or video enabled flag of the local state, then sets living to
     * true when either flag is false. The engine is told only on a change. For example, with both
     * flags true living is false; setting one to false makes it true and triggers one
     * setLivingState(true) call. The state must be non-null, which holds once joinRoom or
     * startLocalPreview has registered the local stream.
     */
    private void applyMuteState(StreamState state, boolean audio, boolean value) {
        if (audio) {
            state.setAudioEnabled(value);
        } else {
            state.setVideoEnabled(value);
        }
        boolean oldState = state.isLiving();
        boolean newState = !state.isAudioEnabled() || !state.isVideoEnabled();
        state.setLiving(newState);
        if (oldState != state.isLiving()) {
            trtcEngine.setLivingState(state.isLiving());
        }
    }

    /**
     * 为视图创建渲染 canvas 并绑定
     */
    final void bindCanvas(BRTCVideoView view) {
        // Callers check the BRTCAdaptCanvas type before this cast. The new canvas takes the view's
        // current render mode and is stored back on the view, where the main-handler task reads it
        // with getRemoteCanvas.
        if (view == null) return;
        BRTCAdaptCanvas trtcVideoView = (BRTCAdaptCanvas) view;
        RemoteVideoCanvas trtcCanvas = new RemoteVideoCanvas(trtcVideoView.getRenderView());
        trtcCanvas.setRenderMode(trtcVideoView.getRenderMode());
        trtcVideoView.setRemoteCanvas(trtcCanvas);
    }

    /**
     * Looks up the user's stream state, or builds a fresh one named by the user id when none is
     * registered. It then writes each non-null argument into its flag; a null argument leaves that
     * flag unchanged.
     */
    private void updateStreamFlags(int uid, Boolean living, Boolean mute, Boolean videoEnabled, Boolean audioEnabled) {
        StreamState state = getStreamState(uid);
        if (state == null) {
            String userId = toUserId(uid);
            state = new StreamState(userId, userId);
        }

        if (living != null) {
            state.setVideoMuted(living);
        }
        if (mute != null) {
            state.setAudioMuted(mute);
        }
        if (videoEnabled != null) {
            state.setVideoEnabled(videoEnabled);
        }
        if (audioEnabled != null) {
            state.setAudioEnabled(audioEnabled);
        }
    }

    /**
     * Both accessors return null once destroy has cleared the engine.
     */
    public TXBeautyManager getBeautyManager() {
        if (trtcEngine != null) {
            return trtcEngine.getBeautyManager();
        }
        return null;
    }

    public TXDeviceManager getDeviceManager() {
        if (trtcEngine != null) {
            return trtcEngine.getDeviceManager();
        }
        return null;
    }

    /**
     * The uid is converted on the caller's thread. The lookup, canvas detach and engine stop run
     * later on mainHandler, and an unknown uid only logs.
     */
    @Override
    public void stopRemoteView(String uid, int streamType) {
        LogUtil.e(LOG_TAG, "stopRemoteView, uid: " + uid + ", type: " + streamType);
        int uidInt = toUid(uid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteStream stream = remoteStreams.get(uidInt);
                if (stream == null) {
                    LogUtil.e(LOG_TAG, "Want to stop remote view but not found the stream with uid: " + uidInt);
                    return;
                }
                stream.setCanvas(null);
                trtcEngine.stopRemoteVideo(toUserId(uidInt));
            }
        });
    }

    /**
     * Posted pass-through, so it runs on the same queue as the other view calls.
     */
    @Override
    public void setRemoteRenderMode(String userId, RenderMode renderMode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setRemoteRenderMode(userId, renderMode);
            }
        });
    }

    @Override
    public void setRemoteMirror(String userId, StreamType streamType, MirrorType mirrorType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setRemoteMirror(userId, streamType, mirrorType);
            }
        });
    }

    /**
     * The screen capture calls go straight to the engine on the caller's thread, without posting.
     */
    @Override
    public void startScreenCapture(VideoConfig videoConfig, ScreenShareOptions options) {
        trtcEngine.startScreenCapture(videoConfig, options);
    }

    @Override
    public void setRemoteViewRotation(String userId, int rotation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setRemoteViewRotation(userId, rotation);
            }
        });
    }

    /**
     * Updates the local stream state, mutes the engine, toggles the small stream and sends publish
     * or unpublish reports. Trace from the start, with both kinds muted and not publishing:
     * muteLocalVideo(false) sends publish; muteLocalAudio(false) sends nothing;
     * muteLocalVideo(true) sends nothing because audio is live; muteLocalAudio(true) sends
     * unpublish.
     */
    @Override
    public void muteLocalVideo(boolean mute) {
        LogUtil.i(LOG_TAG, "muteLocalVideoStream: " + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamState streamState = getStreamState(localUserInfo.getUserId());
                applyMuteState(streamState, false, mute);
                trtcEngine.muteLocalVideo(mute);
                // The small stream follows the camera. Unmuting re-enables it only if
                // enableEncSmallVideoStream left a config, and muting always disables it.
                if (!mute && smallVideoConfig != null) {
                    trtcEngine.enableEncSmallVideoStream(true, smallVideoConfig);
                } else if (mute) {
                    trtcEngine.enableEncSmallVideoStream(false, null);
                }
                // The default config keeps the publish report below from reading a null encoder
                // setting.
                if (encoderConfig == null) {
                    encoderConfig = new VideoConfig();
                }

                if (!publishing && !mute) {
                    JsonObject publishParams = publishParams("camera", String.valueOf(localUserInfo.getUserId()), !localAudioMuted, !mute, !localAudioMuted, !mute, encoderConfig.resolution.width, encoderConfig.resolution.height, encoderConfig.frameRate, encoderConfig.bitrate, encoderConfig.codec.name(), 0, "");
                    sendReport("publish", publishParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    publishing = true;
                }
                if (publishing && mute && localAudioMuted) {
                    JsonObject params = unpublishParams(String.valueOf(localUserInfo.getUserId()));
                    sendReport("unpublish", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    publishing = false;
                }
                // Stored last, so a later muteLocalAudio sees the new value when it decides on
                // unpublish.
                localVideoMuted = mute;
            }
        });
    }

    /**
     * Maps AudioQuality to the engine constant; any other value, including null, keeps the default
     * quality. Does nothing, and sends no report, once destroy has cleared the engine.
     */
    @Override
    public void startLocalAudio(AudioQuality audioQuality) {
        LogUtil.i(LOG_TAG, "startLocalAudio with quality :" + audioQuality);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (trtcEngine == null) {
                    return;
                }
                int quality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
                if (audioQuality == AudioQuality.BRTCAudioQualitySpeech) {
                    quality = TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH;
                } else if (audioQuality == AudioQuality.BRTCAudioQualityDefault) {
                    quality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
                } else if (audioQuality == AudioQuality.BRTCAudioQualityMusic) {
                    quality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC;
                }
                trtcEngine.startLocalAudio(quality);
                String userId = String.valueOf(localUserInfo.getUserId());
                JsonObject params = audioEnableParams(userId);
                sendReport("audioEnable", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    /**
     * The assignment is queued on mainHandler, so it takes effect after the tasks already posted
     * there.
     */
    @Override
    public void setEventCallback(EventCallbacks callbacks) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventCallback = callbacks;
            }
        });
    }

    /**
     * Mirrors startLocalAudio: stops capture and sends an audioDisable report, and does nothing
     * once the engine is gone.
     */
    @Override
    public void stopLocalAudio() {
        LogUtil.i(LOG_TAG, "stopLocalAudio");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (trtcEngine == null) {
                    return;
                }
                trtcEngine.stopLocalAudio();
                String userId = String.valueOf(localUserInfo.getUserId());
                JsonObject params = audioDisableParams(userId);
                sendReport("audioDisable", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    @Override
    public void setLocalRenderMode(RenderMode renderMode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setLocalRenderMode(renderMode);
            }
        });
    }

    /**
     * The engine receives finalMute, which muteAllRemoteVideo can force to true, while
     * remoteVideoMuteMap keeps the caller's own value. Unlike muteRemoteAudio, the engine call
     * comes before the repeat check, so a repeated request still reaches the engine and only its
     * report is skipped.
     */
    @Override
    public void muteRemoteVideo(String userId, boolean mute) {
        int uid = toUid(userId);
        LogUtil.i(LOG_TAG, "muteRemoteVideoStream, uid:" + uid + ", mute:" + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 远端禁音总开关生效时，单独设置的禁音会失效
                boolean finalMute = remoteVideoMutedAll ? true : mute;
                updateStreamFlags(uid, null, null, finalMute, null);
                trtcEngine.muteRemoteVideo(toUserId(uid), finalMute);
                // A uid with no audio request on record counts as audio-muted.
                boolean audioMuted = true;
                if (remoteAudioMuteMap.containsKey(uid)) {
                    audioMuted = remoteAudioMuteMap.get(uid);
                }
                remoteVideoMuteMap.put(uid, mute);

                if (lastVideoMuteMap.containsKey(uid) && remoteVideoMuteMap.containsKey(uid) && lastVideoMuteMap.get(uid).equals(remoteVideoMuteMap.get(uid))) {
                    return;
                }

                JsonObject subscribeParams = subscribeParams(!audioMuted, !mute, String.valueOf(uid));
                JsonObject unsubscribeParams = unsubscribeParams(String.valueOf(uid));

                // Reports depend on both kinds. For uid 5 with no audio request recorded,
                // mute=true sends unsubscribe and mute=false sends subscribe. If audio is live,
                // muting video sends no report, but the value is still recorded below.
                if (mute && audioMuted) {
                    sendReport("unsubscribe", unsubscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                } else if (!mute) {
                    sendReport("subscribe", subscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
                lastVideoMuteMap.put(uid, mute);
            }
        });
    }

    /**
     * Posted pass-through.
     */
    @Override
    public void setVideoRotation(VideoRotation rotation) {
        mainHandler.post(() -> trtcEngine.setVideoRotation(rotation));
    }

    /**
     * Only asks the engine to leave. The leaveRoom report and the data channel shutdown happen
     * when onExitRoom arrives.
     */
    @Override
    public void leaveRoom() {
        LogUtil.i(LOG_TAG, "leaveRoom");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.leaveRoom();
            }
        });
    }

    /**
     * Parses a JSON object whose keys are matched case-insensitively against three config names;
     * each value must itself be an object. A non-object value or a wrong field type throws
     * JSONException, which is printed and stops processing of the remaining keys. Null or empty
     * input does nothing.
     */
    @Override
    public void parseExtParams(String parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject value = jsonObject.getJSONObject(key);
                LogUtil.d(LOG_TAG, "setExtraParameters, (" + key + ")=(" + value.toString() + ")");
                // Inside native_log, the level entry is handed as an int to LogLevelUtils.
                if (key.compareToIgnoreCase("trtc.global.config") == 0) {
                    if (value instanceof JSONObject && value.has("native_log")) {
                        JSONObject logConfig = value.getJSONObject("native_log");
                        if (null != logConfig && logConfig instanceof JSONObject) {
                            Iterator<String> keyIte = logConfig.keys();
                            while (keyIte.hasNext()) {
                                String nativeKey = keyIte.next();
                                if (nativeKey.compareToIgnoreCase("enable") == 0) {
                                    logConfig.getBoolean(nativeKey);
                                } else if (nativeKey.compareToIgnoreCase("level") == 0) {
                                    LogLevelUtils.setLogLevel(logConfig.getInt(nativeKey));
                                }
                            }
                        }
                    }
                }

                // local_mirror sets the preview mirror and enc_mirror the encoded mirror, each int
                // wrapped in a MirrorMode; either one may appear without the other.
                if (key.compareToIgnoreCase("brtc.video.params") == 0) {
                    //设置本地预览的镜像模式
                    if (value instanceof JSONObject && value.has("local_mirror")) {
                        int mirrorMode = value.getInt("local_mirror");
                        MirrorMode mirror = new MirrorMode(mirrorMode);
                        trtcEngine.setLocalMirror(mirror);
                    }
                    //设置编码的镜像模式
                    if (value instanceof JSONObject && value.has("enc_mirror")) {
                        int mirrorMode = value.getInt("enc_mirror");
                        MirrorMode mirror = new MirrorMode(mirrorMode);
                        trtcEngine.setEncMirror(mirror);
                    }
                }

                // For example, {"brtc.app.config":{"comments":"x"}} makes every later report carry
                // "x" as comments.
                if (key.compareToIgnoreCase("brtc.app.config") == 0) {
                    //设置参数 发给音视频上报后台
                    if (value.has("comments")) {
                        comments = value.getString("comments");
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the all-audio flag, mutes the engine, and writes the flag into the state of every
     * registered stream. It then sends one subscribe or unsubscribe report per remote user, with
     * the video part taken from remoteVideoMutedAll. The local user is left out of the reports by
     * comparing each stream id with the local user id.
     */
    @Override
    public void muteAllRemoteAudio(boolean mute) {
        LogUtil.i(LOG_TAG, "muteAllRemoteAudio: " + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteAudioMutedAll = mute;
                trtcEngine.muteAllRemoteAudio(mute);
                Set<Map.Entry<Integer, RemoteStream>> entries = remoteStreams.entrySet();
                for (Map.Entry<Integer, RemoteStream> entry : entries) {
                    StreamState streamState = entry.getValue().getState();
                    streamState.setAudioEnabled(mute);
                    String userId = entry.getValue().getState().getId();
                    if (userId.equals(toUserId(localUserInfo.getUserId()))) {
                        continue;
                    }
                    JsonObject subscribeParams = subscribeParams(!mute, !remoteVideoMutedAll, userId);
                    JsonObject unsubscribeParams = unsubscribeParams(userId);
                    sendReport(mute ? "unsubscribe" : "subscribe", mute ? unsubscribeParams : subscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
            }
        });
    }

    /**
     * Works like muteRemoteVideo with the kinds swapped. The engine gets the forced value while
     * the map keeps the requested one, and a uid with no video request counts as video-muted.
     */
    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        int uid = toUid(userId);
        LogUtil.i(LOG_TAG, "muteRemoteAudio, uid:" + uid + ", mute:" + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean finalMute = remoteAudioMutedAll ? true : mute;
                updateStreamFlags(uid, null, null, null, finalMute);
                boolean videoMuted = true;
                if (remoteVideoMuteMap.containsKey(uid)) {
                    videoMuted = remoteVideoMuteMap.get(uid);
                }
                remoteAudioMuteMap.put(uid, mute);

                // A repeat of the last requested mute value returns here, which skips both the
                // engine call and the report. lastAudioMuteMap is updated only after a call gets past
                // this check.
                if (lastAudioMuteMap.containsKey(uid) && remoteAudioMuteMap.containsKey(uid) && lastAudioMuteMap.get(uid).equals(remoteAudioMuteMap.get(uid))) {
                    return;
                }
                trtcEngine.muteRemoteAudio(toUserId(uid), finalMute);

                JsonObject subscribeParams = subscribeParams(!mute, !videoMuted, String.valueOf(uid));
                JsonObject unsubscribeParams = unsubscribeParams(String.valueOf(uid));
                // With video muted or never requested, mute=true sends unsubscribe. Unmuting
                // always sends subscribe, and muting while video is live sends no report.
                if (mute && videoMuted) {
                    sendReport("unsubscribe", unsubscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                } else if (!mute) {
                    sendReport("subscribe", subscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
                lastAudioMuteMap.put(uid, mute);
            }
        });
    }

    /**
     * Reassigning the parameter first makes a disable store null, so a later unmute in
     * muteLocalVideo does not bring the small stream back. Runs on the caller's thread and returns
     * the engine's result.
     */
    @Override
    public int enableEncSmallVideoStream(boolean enable, VideoConfig smallVideoConfig) {
        LogUtil.i(LOG_TAG, "enableEncSmallVideoStream, enable: " + enable + ", config: " + (smallVideoConfig != null ? smallVideoConfig.toString() : "null"));
        smallVideoConfig = enable ? smallVideoConfig : null;
        this.smallVideoConfig = smallVideoConfig;
        return trtcEngine.enableEncSmallVideoStream(enable, smallVideoConfig);
    }

    /**
     * Copies the join settings into fields, opens the report channel, enters the room and
     * registers the local user. Whether entry succeeded arrives later through onEnterRoom.
     */
    @Override
    public void joinRoom(final JoinRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RoomJoinParams roomJoinParams = (RoomJoinParams) request;
                roomId = roomJoinParams.roomId;
                localUserInfo = roomJoinParams.userInfo;
                groupId = roomJoinParams.groupId;
                callId = roomJoinParams.callId;
                videoWidthConfig = roomJoinParams.videoWidth;
                videoHeightConfig = roomJoinParams.videoHeight;
                videoFrameRateConfig = roomJoinParams.videoFrameRate;
                videoBitrateConfig = roomJoinParams.videoBitrate;
                maxStutterLevel = roomJoinParams.maxStutterLevel;
                // Created and connected before enterRoom, because onEnterRoom sends its joinRoom
                // report on this channel.
                dataChannel = VloudDataChannel.create(appContext, groupId, context);
                dataChannel.connect();

                TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
                params.sdkAppId = roomJoinParams.sdkAppId;
                params.userId = toUserId(roomJoinParams.userInfo.getUserId());
                params.userSig = roomJoinParams.userSig;
                // Joins in the audience role with numeric roomId -1, and uses the local user id as
                // the stream id too.
                params.role = TRTCCloudDef.TRTCRoleAudience;
                params.streamId = toUserId(roomJoinParams.userInfo.getUserId());
                params.roomId = -1;
                // 房间号以字符串形式通过 businessInfo 传递
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("strGroupId", roomId);
                params.businessInfo = gson.toJson(jsonObject);
                trtcEngine.enterRoom(params);
                // The local user is registered under its own uid, so getStreamState(localUserInfo.getUserId())
                // finds a state for the local mute calls.
                RemoteStream remoteStream = new RemoteStream(params.userId, displayName);
                remoteStreams.put(localUserInfo.getUserId(), remoteStream);
            }
        });
    }

    /**
     * Keeps the config for later publish reports, applies it, and reports the new width and
     * height. The config is read for logging before posting, so it must not be null.
     */
    @Override
    public void setVideoEncoderParam(VideoConfig videoConfig) {
        LogUtil.i(LOG_TAG, "setVideoEncoderParam: " + videoConfig.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                encoderConfig = videoConfig;
                trtcEngine.setVideoEncoderParam(videoConfig);
                int width = videoConfig.resolution.width;
                int height = videoConfig.resolution.height;
                JsonObject videoProfileParams = setVideoProfileParams(width, height);
                sendReport("setVideoProfile", videoProfileParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    @Override
    public void pauseScreenCapture() {
        trtcEngine.pauseScreenCapture();
    }

    /**
     * Works in two hops. The canvas is built on workHandler, then the task posted back to
     * mainHandler looks up the stream, attaches the canvas and starts the engine view. A uid with
     * no registered stream logs and returns after the canvas has already been built.
     */
    @Override
    public void startRemoteView(String userId, int streamType, BRTCVideoView view) {
        int uid = toUid(userId);
        // The type is checked before posting because bindCanvas and the inner task both cast
        // the view to BRTCAdaptCanvas.
        if (!(view instanceof BRTCAdaptCanvas)) {
            LogUtil.e(LOG_TAG, "startRemoteView with wrong canvas type");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                bindCanvas(view);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RemoteStream stream = remoteStreams.get(uid);
                        if (stream == null) {
                            LogUtil.e(LOG_TAG, "Want to start remote view but not found the stream with uid: " + uid);
                            return;
                        }
                        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) view;
                        stream.setCanvas(canvas.getRemoteCanvas());
                        trtcEngine.startRemoteView(toUserId(uid), canvas.getRemoteCanvas());
                    }
                });
            }
        });
    }

    /**
     * Runs on the caller's thread.
     */
    @Override
    public void setSystemVolumeType(SystemVolumeType type) {
        trtcEngine.setSystemVolumeType(type);
    }

    @Override
    public void resumeScreenCapture() {
        trtcEngine.resumeScreenCapture();
    }


    /**
     * Detaches the local canvas if the local stream exists and sets the local state's video-muted
     * flag to false. It then stops the engine preview and sends a videoDisable report.
     */
    @Override
    public void stopLocalPreview() {
        LogUtil.i(LOG_TAG, "stopLocalPreview");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteStream remoteStream = remoteStreams.get(localUserInfo.getUserId());
                if (remoteStream != null) {
                    remoteStream.setCanvas(null);
                }
                updateStreamFlags(localUserInfo.getUserId(), false, null, null, null);
                trtcEngine.stopLocalPreview();
                String userId = String.valueOf(localUserInfo.getUserId());
                JsonObject params = videoDisableParams(userId);
                sendReport("videoDisable", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    @Override
    public void stopScreenCapture() {
        trtcEngine.stopScreenCapture();
    }

    /**
     * Returns the engine's result directly, without posting.
     */
    @Override
    public int selectRemoteStream(String userId, StreamType streamType) {
        return trtcEngine.selectRemoteStreamType(userId, streamType);
    }

    @Override
    public void setLogLevel(LogLevel level) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setLogLevel(level);
            }
        });
    }

    @Override
    public void setLocalViewRotation(int rotation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trtcEngine.setLocalViewRotation(rotation);
            }
        });
    }

    /**
     * Uses the same two-hop pattern as startRemoteView. On mainHandler it sets the local
     * video-muted flag to true and registers the local stream if joinRoom has not. It mutes local
     * video in the engine when the state's video-enabled flag is set, then starts the local view
     * and reports videoEnable.
     */
    @Override
    public void startLocalPreview(final boolean frontCamera, BRTCVideoView view) {
        if (!(view instanceof BRTCAdaptCanvas)) {
            LogUtil.e(LOG_TAG, "startLcoalPreview with wrong canvas type");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                bindCanvas(view);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateStreamFlags(localUserInfo.getUserId(), true, null, null, null);
                        RemoteStream remoteStream = remoteStreams.get(localUserInfo.getUserId());
                        if (remoteStream == null) {
                            remoteStream = new RemoteStream(toUserId(localUserInfo.getUserId()), displayName);
                            remoteStreams.put(localUserInfo.getUserId(), remoteStream);
                        }
                        if (remoteStream.getState().isVideoEnabled()) {
                            trtcEngine.muteLocalVideo(true);
                        }
                        BRTCAdaptCanvas canvas = (BRTCAdaptCanvas) view;

                        remoteStream.setCanvas(canvas.getRemoteCanvas());

                        trtcEngine.startLocalView(frontCamera, canvas.getRemoteCanvas());
                        String userId = String.valueOf(localUserInfo.getUserId());
                        JsonObject params = videoEnableParams(userId);
                        sendReport("videoEnable", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    }
                });
            }
        });
    }

    /**
     * Counterpart of muteLocalVideo for audio. The publish report uses the stored encoder settings
     * only when video is live and a config exists; otherwise it uses a default VideoConfig's
     * values.
     */
    @Override
    public void muteLocalAudio(final boolean mute) {
        LogUtil.i(LOG_TAG, "muteLocalAudio: " + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamState streamState = getStreamState(localUserInfo.getUserId());
                applyMuteState(streamState, true, mute);
                trtcEngine.muteLocalAudio(mute);

                int width;
                int height;
                int frameRate;
                int bitrate;
                String codec;
                if (localVideoMuted || encoderConfig == null) {
                    VideoConfig videoConfig = new VideoConfig();
                    width = videoConfig.resolution.width;
                    height = videoConfig.resolution.height;
                    frameRate = videoConfig.frameRate;
                    bitrate = videoConfig.bitrate;
                    codec = videoConfig.codec.name();
                } else {
                    width = encoderConfig.resolution.width;
                    height = encoderConfig.resolution.height;
                    frameRate = encoderConfig.frameRate;
                    bitrate = encoderConfig.bitrate;
                    codec = encoderConfig.codec.name();
                }

                if (!publishing && !mute) {
                    JsonObject publishParams = publishParams("camera", String.valueOf(localUserInfo.getUserId()), !mute, !localVideoMuted, !mute, !localVideoMuted, width, height, frameRate, bitrate, codec, 0, "");
                    sendReport("publish", publishParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    publishing = true;
                }
                // Unpublish needs both kinds muted; localVideoMuted is read here before this call
                // writes localAudioMuted.
                if (publishing && mute && localVideoMuted) {
                    JsonObject params = unpublishParams(String.valueOf(localUserInfo.getUserId()));
                    sendReport("unpublish", params, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    publishing = false;
                }
                localAudioMuted = mute;
            }
        });
    }

    /**
     * Counterpart of muteAllRemoteAudio for video. It sets the flag muteRemoteVideo reads, writes
     * it into each stream's video flag, and reports each remote user with audio taken from
     * remoteAudioMutedAll.
     */
    @Override
    public void muteAllRemoteVideo(boolean mute) {
        LogUtil.i(LOG_TAG, "muteAllRemoteVideoStreams: " + mute);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteVideoMutedAll = mute;
                trtcEngine.muteAllRemoteVideo(mute);
                Set<Map.Entry<Integer, RemoteStream>> entries = remoteStreams.entrySet();
                for (Map.Entry<Integer, RemoteStream> entry : entries) {
                    StreamState streamState = entry.getValue().getState();
                    streamState.setVideoEnabled(mute);
                    String userId = entry.getValue().getState().getId();
                    if (userId.equals(toUserId(localUserInfo.getUserId()))) {
                        continue;
                    }
                    JsonObject subscribeParams = subscribeParams(!remoteAudioMutedAll, !mute, userId);
                    JsonObject unsubscribeParams = unsubscribeParams(userId);
                    sendReport(mute ? "unsubscribe" : "subscribe", mute ? unsubscribeParams : subscribeParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
            }
        });
    }

    /**
     * Receives engine callbacks and forwards most of them to eventCallback. Callbacks about remote
     * users pass through only when DisplayRotationUtils.isValidUserId accepts the id. Callbacks
     * that are empty or only log leave the adapter's state unchanged.
     */
    public class TrtcCloudListener extends TRTCCloudListener {

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            LogUtil.i(CLASS_TAG + "Listener", "onAudioRouteChanged, newRoute:" + newRoute + ", oldRoute:" + oldRoute);
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            // no use
        }

        @Override
        public void onCameraDidReady() {
            LogUtil.i(LOG_TAG, "onCameraDidReady");
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            LogUtil.i(CLASS_TAG + "Listener", "onConnectOtherRoom, userId:" + userId + ", errCode:" + errCode + ", errMsg" + errMsg);
        }

        @Override
        public void onConnectionLost() {
            // Connection state changes are only logged and forwarded; the adapter keeps no state
            // for them.
            LogUtil.w(CLASS_TAG + "Listener", "onConnectionLost");
            eventCallback.onConnectionLost();
        }

        @Override
        public void onConnectionRecovery() {
            LogUtil.i(CLASS_TAG + "Listener", "onConnectionRecovery");
            eventCallback.onConnectionRecovery();
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            LogUtil.i(CLASS_TAG + "Listener", "onDisConnectOtherRoom, errCode:" + errCode + ", errMsg:" + errMsg);
        }

        /**
         * Sends the joinRoom report on the channel opened in joinRoom, then forwards the result.
         */
        @Override
        public void onEnterRoom(long result) {
            LogUtil.i(CLASS_TAG + "Listener", "onEnterRoom, result:" + result);
            JsonObject joinParams = joinRoomParams();
            sendReport("joinRoom", joinParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            eventCallback.onEnterRoom(result);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            LogUtil.e(CLASS_TAG + "Listener", "onError, errCode:" + errCode + ", errMsg:" + errMsg);
            // For this one error code, screen capture is stopped before the error is forwarded;
            // the error is forwarded with null in place of the extra info bundle.
            if (errCode == -1308) {
                trtcEngine.stopScreenCapture();
            }
            eventCallback.onError(errCode, errMsg, null);
        }

        @Override
        public void onExitRoom(int reason) {
            LogUtil.i(CLASS_TAG + "Listener", "onExitRoom, reason:" + reason);
            eventCallback.onExitRoom(reason);
            // Reason 0 maps to Quit, 1 to Evicted and 2 to room_close. Any other value keeps Quit,
            // so reason 5 reports Quit.
            String leaveReason = "Quit";
            switch (reason) {
                case 0:
                    leaveReason = "Quit";
                    break;
                case 2:
                    leaveReason = "room_close";
                    break;
                case 1:
                    leaveReason = "Evicted";
                    break;
                default:
                    break;
            }
            JsonObject leaveRoomParams = leaveRoomParams(leaveReason);
            sendReport("leaveRoom", leaveRoomParams, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            // The leaveRoom report is sent above, before the channel is closed; closing first
            // would lose it. A later joinRoom creates a fresh channel.
            if (dataChannel != null) {
                dataChannel.close();
                VloudDataChannel.release(dataChannel);
                dataChannel = null;
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            LogUtil.i(CLASS_TAG + "Listener", "onFirstAudioFrame, userId:" + userId);
            // Forwarded only for a non-null id that passes the check.
            if (userId != null && DisplayRotationUtils.isValidUserId(userId)) {
                eventCallback.onFirstAudioFrame(userId);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            LogUtil.i(CLASS_TAG + "Listener", "onFirstVideoFrame, userId:" + userId + ", streamType:" + streamType + ", width:" + width + ", height:" + height);
            // Returns only for a non-null id that fails the check. A registered stream records the
            // frame size, and the callback always receives stream type 0, whatever the engine
            // reported.
            if (userId != null && !DisplayRotationUtils.isValidUserId(userId)) {
                return;
            }
            int uid = toUid(userId);
            RemoteStream remoteStream = remoteStreams.get(uid);
            if (remoteStream != null) {
                remoteStream.setVideoSize(width, height);
            }
            eventCallback.onFirstVideoFrame(userId, 0, width, height);
        }

        @Override
        public void onMicDidReady() {
            LogUtil.i(LOG_TAG, "onMicDidReady");
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            // no use
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            // no use
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            // Custom command and SEI messages are forwarded unchanged, without the user id check.
            eventCallback.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            eventCallback.onRecvSEIMsg(userId, data);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            LogUtil.i(CLASS_TAG + "Listener", "onRemoteUserEnterRoom, userId:" + userId);
            if (DisplayRotationUtils.isValidUserId(userId)) {
                // Registers a new stream under the numeric uid, replacing any existing entry, so
                // later view and mute calls for this user find it.
                remoteStreams.put(toUid(userId), new RemoteStream(userId, userId));
                eventCallback.onRemoteUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            LogUtil.i(CLASS_TAG + "Listener", "onRemoteUserLeaveRoom, userId:" + userId + ", reason:" + reason);
            if (DisplayRotationUtils.isValidUserId(userId)) {
                // Removing the entry makes later view calls for this user log and return.
                remoteStreams.remove(toUid(userId));
                eventCallback.onRemoteUserLeaveRoom(userId, reason);
            }
        }

        @Override
        public void onScreenCapturePaused() {
            eventCallback.onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            eventCallback.onScreenCaptureResumed();
        }

        @Override
        public void onScreenCaptureStarted() {
            eventCallback.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            eventCallback.onScreenCaptureStoped(reason);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            LogUtil.i(CLASS_TAG + "Listener", "onSendFirstLocalAudioFrame,");
            eventCallback.onSendFirstLocalAudioFrame();
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            LogUtil.i(CLASS_TAG + "Listener", "onSendFirstLocalVideoFrame, streamType:" + streamType);
            // Forwards the local user id instead of the stream type.
            eventCallback.onSendFirstLocalVideoFrame(localUserInfo.getUserId());
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            // no use
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int currentIndex, int totalIndex) {
            // no use
        }

        @Override
        public void onStartPublishCDNStream(int errCode, String errMsg) {
            // no use
        }

        @Override
        public void onStartPublishing(int errCode, String errMsg) {
            // no use
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            // buildStatistics also sends the per-stream reports, so each engine batch produces
            // both the snapshot and the data channel messages.
            eventCallback.onStatistics(buildStatistics(trtcStatistics));
        }

        @Override
        public void onStopPublishCDNStream(int errCode, String errMsg) {
            // no use
        }

        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            // no use
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            LogUtil.i(CLASS_TAG + "Listener", "onSwitchRole, errCode:" + errCode + ", errMsg:" + errMsg);
        }

        @Override
        public void onTryToReconnect() {
            LogUtil.i(CLASS_TAG + "Listener", "onTryToReconnect");
            eventCallback.onTryToReconnect();
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            LogUtil.i(CLASS_TAG + "Listener", "onUserAudioAvailable, userId:" + userId + ", available:" + available);
            if (DisplayRotationUtils.isValidUserId(userId)) {
                int uid = toUid(userId);
                // Audio availability is written into the state's audio-muted flag through
                // updateStreamFlags.
                updateStreamFlags(uid, null, available, null, null);
                eventCallback.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            LogUtil.i(CLASS_TAG + "Listener", "onUserSubStreamAvailable, userId:" + userId + ", available:" + available);
            if (DisplayRotationUtils.isValidUserId(userId)) {
                eventCallback.onUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            LogUtil.i(CLASS_TAG + "Listener", "onUserVideoAvailable, userId:" + userId + ", available:" + available);
            if (DisplayRotationUtils.isValidUserId(userId)) {
                int uid = toUid(userId);
                // Video availability is written into the state's video-muted flag through
                // updateStreamFlags.
                updateStreamFlags(uid, available, null, null, null);
                eventCallback.onUserVideoAvailable(userId, available);
                // Recorded after the callback; buildStatistics reads it to set the stutter flag
                // for this user.
                remoteVideoAvailableMap.put(userId, available);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> trtcVolumeInfos, int totalVolume) {
            // A null list from the engine becomes an empty list before forwarding.
            ArrayList<VoiceVolumeInfo> infos = new ArrayList<>();
            if (trtcVolumeInfos != null) {
                for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : trtcVolumeInfos) {
                    infos.add(new VoiceVolumeInfo(trtcVolumeInfo.userId, trtcVolumeInfo.volume));
                }
            }
            eventCallback.onUserVoiceVolume(infos, totalVolume);
        }

        @Override
        public void onWarning(int errCode, String errMsg, Bundle extraInfo) {
            LogUtil.w(CLASS_TAG + "Listener", "onWarning, code:" + errCode + ", msg:" + errMsg);
        }
    }

    /**
     * The engine teardown is queued on mainHandler, so it runs after the tasks already posted
     * there, while super.destroy runs at once on the caller's thread. Nothing is posted when
     * client is already null.
     */
    @Override
    public void destroy() {
        if (client != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (trtcEngine != null) {
                        trtcEngine.destroy();
                        trtcEngine = null;
                    }
                }
            });
        }
        super.destroy();
    }
}
