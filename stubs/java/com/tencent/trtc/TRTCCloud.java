/*
 * Unlike the SDK, this cloud reaches no server and carries no real picture or sound. It never
 * raises onError, onWarning, onNetworkQuality, onFirstAudioFrame or the connection-loss and
 * reconnect events. The CPU, round-trip and loss fields of its statistics stay 0.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jaltavia.stub.MediaRoom;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * Stand-in for the TRTC SDK's cloud, which can't be had here, over the in-process media room
 * (MediaRoom). The room is the params' roomId, or the strGroupId of its businessInfo when roomId is
 * -1; the userSig is the room's token. An anchor in the room publishes its camera (or screen) and
 * microphone while they are on and not muted; an audience member only receives. The camera and the
 * screen give blank frames at the encoder's frame rate (a view showing them turns dark gray), the
 * microphone silence. Events, statistics
 * (every 2 s in a room) and volumes go to the listener on the main thread.
 */
public class TRTCCloud implements MediaRoom.Member {
    private static TRTCCloud instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private String roomId;
    private String userId;
    private long enterTime;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAudience;
    private boolean cameraOn;
    private boolean videoMuted;
    private boolean micOn;
    private boolean audioMuted;
    private int audioKbps;
    private boolean screenOn;
    private boolean screenPaused;
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
    private TRTCCloudDef.TRTCVideoEncParam smallParam;
    private TRTCCloudDef.TRTCVideoEncParam screenParam;
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    private int encoderRotation;
    private MediaRoom.Publication publication;
    private boolean videoSent;
    private boolean audioSent;
    private int framesSent;
    private long bytesSent;
    private long bytesReceived;
    private boolean allVideoMuted;
    private boolean allAudioMuted;
    private final Map<String, Remote> remotes = new HashMap<>();
    private ScheduledFuture<?> frameTask;
    private ScheduledFuture<?> statsTask;
    private ScheduledFuture<?> volumeTask;
    private final Beauty beauty = new Beauty();

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            synchronized (instance) {
                instance.listener = null;
                instance.cameraOn = false;
                instance.screenOn = false;
                instance.micOn = false;
                instance.exitRoom();
                instance.updateTasks();
            }
            instance = null;
        }
    }

    /**
     * Empty in this stub, so the level is ignored, whereas the SDK sets how much it logs.
     */
    public static void setLogLevel(int level) {
    }

    public synchronized void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * scene is ignored here, whereas the SDK uses it to pick the kind of room (call, live and so
     * on).
     */
    public synchronized void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomId = String.valueOf(params.roomId);
        if (params.roomId == -1 && params.businessInfo != null) {
            try {
                roomId = new JSONObject(params.businessInfo).getString("strGroupId");
            } catch (JSONException e) {
                roomId = "";
            }
        }
        userId = params.userId;
        role = params.role;
        enterTime = System.currentTimeMillis();
        MediaRoom.join(roomId, userId, params.businessInfo, params.userSig, this);
    }

    public synchronized void exitRoom() {
        if (inRoom) {
            MediaRoom.leave(roomId, userId, this);
            inRoom = false;
            publication = null;
            for (Remote remote : remotes.values()) {
                if (remote.publication != null) {
                    remote.publication.removeReceiver(remote);
                }
            }
            remotes.clear();
            updateTasks();
            post(l -> l.onExitRoom(0));
        }
    }

    public synchronized void switchRole(int role) {
        this.role = role;
        update();
        post(l -> l.onSwitchRole(0, ""));
    }

    /**
     * frontCamera and view are ignored in this stub, so no preview is drawn into the view, while
     * the SDK renders the camera into it.
     */
    public synchronized void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (!cameraOn) {
            cameraOn = true;
            int[] size = size(encParam);
            post(l -> l.onCameraDidReady());
            post(l -> l.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, size[0], size[1]));
            update();
        }
    }

    public synchronized void stopLocalPreview() {
        cameraOn = false;
        update();
    }

    public synchronized void muteLocalVideo(boolean mute) {
        videoMuted = mute;
        update();
    }

    public synchronized void startLocalAudio(int quality) {
        audioKbps = quality == TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH ? 24 : quality == TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC ? 64 : 32;
        if (!micOn) {
            micOn = true;
            post(l -> l.onMicDidReady());
        }
        update();
    }

    public synchronized void stopLocalAudio() {
        micOn = false;
        update();
    }

    public synchronized void muteLocalAudio(boolean mute) {
        audioMuted = mute;
        update();
    }

    public synchronized void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
        update();
    }

    public synchronized int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        smallParam = enable ? smallVideoEncParam : null;
        update();
        return 0;
    }

    /** rotation in quarter turns. */
    public synchronized void setVideoEncoderRotation(int rotation) {
        encoderRotation = rotation;
        update();
    }

    /**
     * Empty in this stub, so the encoded picture is never mirrored for remote users, unlike the
     * SDK.
     */
    public synchronized void setVideoEncoderMirror(boolean mirror) {
    }

    /**
     * Empty in this stub, whereas the SDK applies the rotation, fill mode and mirror to the local
     * preview.
     */
    public synchronized void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    /**
     * The stored params are never read again, so rotation, fill mode and mirror have no effect on
     * remote views here, unlike the SDK.
     */
    public synchronized void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(userId, params);
    }

    public synchronized void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        Remote remote = remotes.get(userId);
        if (remote != null) {
            remote.view = view;
            remote.streamType = streamType;
            remote.firstFrame = false;
        }
    }

    public synchronized void stopRemoteView(String userId, int streamType) {
        Remote remote = remotes.get(userId);
        if (remote != null) {
            remote.view = null;
        }
    }

    public synchronized void muteRemoteVideoStream(String userId, boolean mute) {
        Remote remote = remotes.get(userId);
        if (remote != null) {
            remote.videoMuted = mute;
        }
    }

    public synchronized void muteAllRemoteVideoStreams(boolean mute) {
        allVideoMuted = mute;
    }

    public synchronized void muteRemoteAudio(String userId, boolean mute) {
        Remote remote = remotes.get(userId);
        if (remote != null) {
            remote.audioMuted = mute;
        }
    }

    public synchronized void muteAllRemoteAudio(boolean mute) {
        allAudioMuted = mute;
    }

    public synchronized int setRemoteVideoStreamType(String userId, int streamType) {
        Remote remote = remotes.get(userId);
        if (remote == null) {
            return -1;
        }
        remote.streamType = streamType;
        return 0;
    }

    /** Call volume keeps the voice mode, media volume the normal mode, as the device's audio mode. */
    public void setSystemVolumeType(int type) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(
                type == TRTCCloudDef.TRTCSystemVolumeTypeMedia ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * streamType and shareParams are ignored and nothing is captured from the screen, unlike the
     * SDK.
     */
    public synchronized void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam param, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        screenParam = param;
        screenOn = true;
        screenPaused = false;
        post(l -> l.onScreenCaptureStarted());
        update();
    }

    public synchronized void pauseScreenCapture() {
        if (screenOn) {
            screenPaused = true;
            post(l -> l.onScreenCapturePaused());
        }
    }

    public synchronized void resumeScreenCapture() {
        if (screenOn) {
            screenPaused = false;
            post(l -> l.onScreenCaptureResumed());
        }
    }

    public synchronized void stopScreenCapture() {
        if (screenOn) {
            screenOn = false;
            post(l -> l.onScreenCaptureStopped(0));
            update();
        }
    }

    public TXBeautyManager getBeautyManager() {
        return beauty;
    }

    public TXDeviceManager getDeviceManager() {
        // The returned manager ignores the camera asked for and returns 0 without switching, while
        // the SDK switches between the front and rear cameras.
        return front -> 0;
    }

    /** Reports the volume of the users sending audio, if any, every interval ms; 0 stops. */
    public synchronized void enableAudioVolumeEvaluation(int intervalMs) {
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (intervalMs > 0) {
            volumeTask = MediaRoom.every(intervalMs, this::reportVolumes);
        }
    }

    @Override
    public synchronized void onJoinResult(int code) {
        if (code != 0) {
            post(l -> l.onEnterRoom(code));
            return;
        }
        inRoom = true;
        long elapsed = Math.max(1, System.currentTimeMillis() - enterTime);
        post(l -> l.onEnterRoom(elapsed));
        update();
    }

    @Override
    public synchronized void onUserJoined(String userId, String info) {
        remotes.put(userId, new Remote(userId));
        post(l -> l.onRemoteUserEnterRoom(userId));
    }

    @Override
    public synchronized void onUserLeft(String userId) {
        Remote remote = remotes.remove(userId);
        if (remote != null) {
            remote.unpublished();
            post(l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
    }

    @Override
    public synchronized void onPublished(MediaRoom.Publication publication) {
        Remote remote = remotes.get(publication.userId);
        if (remote != null) {
            remote.publication = publication;
            publication.addReceiver(remote);
            remote.changed();
        }
    }

    @Override
    public synchronized void onUnpublished(MediaRoom.Publication publication) {
        Remote remote = remotes.get(publication.userId);
        if (remote != null && remote.publication == publication) {
            remote.unpublished();
        }
    }

    @Override
    public synchronized void onPublicationChanged(MediaRoom.Publication publication) {
        Remote remote = remotes.get(publication.userId);
        if (remote != null) {
            remote.changed();
        }
    }

    /** Publishes, changes or ends the local stream after a change of room, role or devices. */
    private void update() {
        boolean video = (cameraOn && !videoMuted) || screenOn;
        boolean audio = micOn && !audioMuted;
        if (inRoom && role == TRTCCloudDef.TRTCRoleAnchor && (video || audio)) {
            if (publication == null) {
                publication = new MediaRoom.Publication(userId, userId);
            }
            TRTCCloudDef.TRTCVideoEncParam main = screenOn ? screenParam : encParam;
            int[] size = size(main);
            publication.layers = smallParam == null ? new int[][] {{size[0], size[1], main.videoBitrate}}
                    : new int[][] {{size[0], size[1], main.videoBitrate}, {size(smallParam)[0], size(smallParam)[1], smallParam.videoBitrate}};
            publication.fps = main.videoFps;
            publication.rotation = encoderRotation * 90;
            publication.video = video;
            publication.audio = audio;
            publication.audioKbps = audioKbps;
            MediaRoom.publish(roomId, publication);
            if (video && !videoSent) {
                post(l -> l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            }
            if (audio && !audioSent) {
                post(l -> l.onSendFirstLocalAudioFrame());
            }
            videoSent = video;
            audioSent = audio;
        } else if (publication != null) {
            MediaRoom.unpublish(roomId, publication);
            publication = null;
            videoSent = false;
            audioSent = false;
        }
        updateTasks();
    }

    private void updateTasks() {
        boolean capturing = cameraOn || screenOn;
        if (capturing && frameTask == null) {
            frameTask = MediaRoom.every(1000 / Math.max(1, encParam.videoFps), this::captureFrame);
        } else if (!capturing && frameTask != null) {
            frameTask.cancel(false);
            frameTask = null;
        }
        if (inRoom && statsTask == null) {
            statsTask = MediaRoom.every(2000, this::reportStatistics);
        } else if (!inRoom && statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
    }

    private synchronized void captureFrame() {
        if (screenOn ? !screenPaused : cameraOn) {
            framesSent++;
            if (publication != null) {
                publication.sendFrame(System.nanoTime());
            }
        }
    }

    private synchronized void reportStatistics() {
        TRTCStatistics statistics = new TRTCStatistics();
        if (publication != null) {
            TRTCStatistics.TRTCLocalStatistics local = new TRTCStatistics.TRTCLocalStatistics();
            local.width = publication.video ? publication.layers[0][0] : 0;
            local.height = publication.video ? publication.layers[0][1] : 0;
            local.frameRate = publication.video ? framesSent / 2 : 0;
            local.videoBitrate = publication.video ? publication.layers[0][2] : 0;
            local.audioSampleRate = publication.audio ? 48000 : 0;
            local.audioBitrate = publication.audio ? publication.audioKbps : 0;
            local.audioCaptureState = micOn ? 0 : 1;
            bytesSent += (local.videoBitrate + local.audioBitrate) * 2000L / 8;
            statistics.localArray.add(local);
        }
        framesSent = 0;
        for (Remote remote : remotes.values()) {
            if (remote.publication != null) {
                statistics.remoteArray.add(remote.statistics());
            }
        }
        statistics.sendBytes = bytesSent;
        statistics.receiveBytes = bytesReceived;
        post(l -> l.onStatistics(statistics));
    }

    private synchronized void reportVolumes() {
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        if (publication != null && publication.audio) {
            volumes.add(volume(userId));
        }
        for (Remote remote : remotes.values()) {
            if (remote.publication != null && remote.publication.audio && !remote.audioMuted && !allAudioMuted) {
                volumes.add(volume(remote.userId));
            }
        }
        if (!volumes.isEmpty()) {
            // totalVolume is always 0 in this stub, whereas the SDK reports measured levels.
            post(l -> l.onUserVoiceVolume(volumes, 0));
        }
    }

    /** Everyone sends silence, so every volume is 0. */
    private static TRTCCloudDef.TRTCVolumeInfo volume(String userId) {
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = userId;
        return info;
    }

    private static int[] size(TRTCCloudDef.TRTCVideoEncParam param) {
        boolean portrait = param.videoResolutionMode == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        return portrait ? new int[] {param.videoHeight, param.videoWidth} : new int[] {param.videoWidth, param.videoHeight};
    }

    private interface Event {
        void deliver(TRTCCloudListener listener);
    }

    private void post(Event event) {
        TRTCCloudListener target = listener;
        if (target != null) {
            main.post(() -> event.deliver(target));
        }
    }

    /** A remote user of the room as this cloud receives it. */
    private class Remote implements MediaRoom.Receiver {
        final String userId;
        MediaRoom.Publication publication;
        TXCloudVideoView view;
        int streamType;
        boolean firstFrame;
        boolean videoMuted;
        boolean audioMuted;
        boolean videoAvailable;
        boolean audioAvailable;
        int frames;

        Remote(String userId) {
            this.userId = userId;
        }

        void changed() {
            if (publication.video != videoAvailable) {
                videoAvailable = publication.video;
                boolean available = videoAvailable;
                post(l -> l.onUserVideoAvailable(userId, available));
            }
            if (publication.audio != audioAvailable) {
                audioAvailable = publication.audio;
                boolean available = audioAvailable;
                post(l -> l.onUserAudioAvailable(userId, available));
            }
        }

        void unpublished() {
            if (publication != null) {
                publication.removeReceiver(this);
                publication = null;
                if (videoAvailable) {
                    post(l -> l.onUserVideoAvailable(userId, false));
                }
                if (audioAvailable) {
                    post(l -> l.onUserAudioAvailable(userId, false));
                }
                videoAvailable = false;
                audioAvailable = false;
            }
        }

        int[] layer() {
            int[][] layers = publication.layers;
            int[] layer = layers[streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL ? layers.length - 1 : 0];
            return publication.rotation % 180 == 0 ? layer : new int[] {layer[1], layer[0], layer[2]};
        }

        @Override
        public void onFrame(MediaRoom.Publication from, long timestampNs) {
            synchronized (TRTCCloud.this) {
                if (from != publication || view == null || videoMuted || allVideoMuted) {
                    return;
                }
                frames++;
                if (!firstFrame) {
                    firstFrame = true;
                    TXCloudVideoView shown = view;
                    // Instead of rendering the remote video into the view as the SDK does, this
                    // stub only paints the view dark gray at its first frame.
                    main.post(() -> shown.setBackgroundColor(Color.DKGRAY));
                    int[] size = layer();
                    int type = streamType;
                    post(l -> l.onFirstVideoFrame(userId, type, size[0], size[1]));
                }
            }
        }

        TRTCStatistics.TRTCRemoteStatistics statistics() {
            TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
            remote.userId = userId;
            boolean video = publication.video && view != null && !videoMuted && !allVideoMuted;
            boolean audio = publication.audio && !audioMuted && !allAudioMuted;
            int[] layer = layer();
            remote.width = video ? layer[0] : 0;
            remote.height = video ? layer[1] : 0;
            remote.frameRate = video ? frames / 2 : 0;
            remote.videoBitrate = video ? layer[2] : 0;
            remote.audioSampleRate = audio ? 48000 : 0;
            remote.audioBitrate = audio ? publication.audioKbps : 0;
            remote.streamType = streamType;
            bytesReceived += (remote.videoBitrate + remote.audioBitrate) * 2000L / 8;
            frames = 0;
            return remote;
        }
    }

    /** The beauty filter's levels, applied to the local video. */
    private static class Beauty implements TXBeautyManager {
        float beautyLevel;
        float whitenessLevel;

        @Override
        public int setBeautyLevel(float level) {
            beautyLevel = level;
            return 0;
        }

        @Override
        public int setWhitenessLevel(float level) {
            whitenessLevel = level;
            return 0;
        }
    }
}
