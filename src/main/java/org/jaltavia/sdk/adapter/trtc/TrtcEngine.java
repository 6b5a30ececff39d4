/*
 * Wraps the process-wide TRTCCloud instance and turns the engines' enums and configs into TRTC
 * constants and parameter objects. Render settings are kept here, one object for the local view
 * and one for each remote user; each change sets one field and sends the whole object again, so
 * earlier fill, mirror and rotation choices stay in force. The stream type chosen for each remote
 * user is remembered, so later render and view calls address that stream. destroy releases the
 * shared instance, after which this wrapper has no cloud to work with.
 */
package org.jaltavia.sdk.adapter.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashMap;
import java.util.Map;

import org.jaltavia.sdk.LogLevel;
import org.jaltavia.sdk.MirrorType;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.SystemVolumeType;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.sdk.adapter.MirrorMode;
import org.jaltavia.sdk.config.ScreenShareOptions;
import org.jaltavia.sdk.config.VideoConfig;

/**
 * The TRTC cloud as TrtcAdapter drives it, in the engines' terms: a live room that the user joins as
 * audience and enters as anchor while living; view rotations in quarter turns; volumes evaluated
 * every 300 ms.
 */
class TrtcEngine {
    private final TRTCCloud cloud;
    private final TRTCCloudDef.TRTCRenderParams localRenderParams = new TRTCCloudDef.TRTCRenderParams();
    /**
     * Keyed by user id. remoteParams makes an entry on first use, and nothing here removes one, so
     * a user's settings carry over when a view is stopped and started again.
     */
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    /**
     * Holds only the users for whom selectRemoteStreamType was called; every other user falls back
     * to the big stream.
     */
    private final Map<String, Integer> remoteStreamTypes = new HashMap<>();

    TrtcEngine(Context context) {
        // sharedInstance gives one cloud per process, so two TrtcEngine objects share the same
        // cloud and its listener.
        cloud = TRTCCloud.sharedInstance(context);
        cloud.enableAudioVolumeEvaluation(300);
    }

    void setListener(TRTCCloudListener listener) {
        cloud.setListener(listener);
    }

    void enterRoom(TRTCCloudDef.TRTCParams params) {
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    void leaveRoom() {
        cloud.exitRoom();
    }

    void setLivingState(boolean living) {
        cloud.switchRole(living ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
    }

    TXBeautyManager getBeautyManager() {
        return cloud.getBeautyManager();
    }

    TXDeviceManager getDeviceManager() {
        return cloud.getDeviceManager();
    }

    void startLocalView(boolean frontCamera, RemoteVideoCanvas canvas) {
        // The fill mode comes from the canvas and is sent before the preview starts, so the first
        // frames are drawn with it.
        localRenderParams.fillMode = fillMode(canvas.getRenderMode());
        cloud.setLocalRenderParams(localRenderParams);
        cloud.startLocalPreview(frontCamera, canvas.getVideoView());
    }

    void stopLocalPreview() {
        cloud.stopLocalPreview();
    }

    void setLocalRenderMode(RenderMode mode) {
        localRenderParams.fillMode = fillMode(mode);
        cloud.setLocalRenderParams(localRenderParams);
    }

    /** Rotates the local view, in quarter turns. */
    void setLocalViewRotation(int rotation) {
        localRenderParams.rotation = rotation;
        cloud.setLocalRenderParams(localRenderParams);
    }

    void setLocalMirror(MirrorMode mode) {
        // Any nonzero mode, 1, 2 or 3, turns mirroring on; only 0 turns it off.
        localRenderParams.mirrorType = mode.getMode() != 0 ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        cloud.setLocalRenderParams(localRenderParams);
    }

    void setEncMirror(MirrorMode mode) {
        // The same rule for the encoded stream: modes 1 to 3 mirror the video that remote users
        // receive.
        cloud.setVideoEncoderMirror(mode.getMode() != 0);
    }

    void setVideoRotation(VideoRotation rotation) {
        // The ordinal is passed on as TRTC's rotation code, counted in quarter turns from 0.
        cloud.setVideoEncoderRotation(rotation.ordinal());
    }

    void setVideoEncoderParam(VideoConfig config) {
        cloud.setVideoEncoderParam(encParam(config));
    }

    int enableEncSmallVideoStream(boolean enable, VideoConfig config) {
        // A null config is passed as null, for example when the small stream is turned off.
        return cloud.enableEncSmallVideoStream(enable, config != null ? encParam(config) : null);
    }

    void muteLocalVideo(boolean mute) {
        cloud.muteLocalVideo(mute);
    }

    /** Starts the microphone with a TRTC audio quality (1 speech, 2 default, 3 music). */
    void startLocalAudio(int quality) {
        cloud.startLocalAudio(quality);
    }

    void stopLocalAudio() {
        cloud.stopLocalAudio();
    }

    void muteLocalAudio(boolean mute) {
        cloud.muteLocalAudio(mute);
    }

    void startRemoteView(String userId, RemoteVideoCanvas canvas) {
        // remoteParams returns the same stored object on each call, so this line and the next set
        // and send one object.
        remoteParams(userId).fillMode = fillMode(canvas.getRenderMode());
        // The params go to the stream chosen with selectRemoteStreamType, big by default, before
        // the view starts.
        cloud.setRemoteRenderParams(userId, streamType(userId), remoteParams(userId));
        cloud.startRemoteView(userId, streamType(userId), canvas.getVideoView());
    }

    void stopRemoteVideo(String userId) {
        cloud.stopRemoteView(userId, streamType(userId));
    }

    void setRemoteRenderMode(String userId, RenderMode mode) {
        remoteParams(userId).fillMode = fillMode(mode);
        cloud.setRemoteRenderParams(userId, streamType(userId), remoteParams(userId));
    }

    void setRemoteMirror(String userId, StreamType streamType, MirrorType mirrorType) {
        remoteParams(userId).mirrorType = mirrorType == MirrorType.BRTCVideoMirrorTypeEnable
                ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        cloud.setRemoteRenderParams(userId, streamType(userId), remoteParams(userId));
    }

    /** Rotates a remote user's view, in quarter turns. */
    void setRemoteViewRotation(String userId, int rotation) {
        remoteParams(userId).rotation = rotation;
        cloud.setRemoteRenderParams(userId, streamType(userId), remoteParams(userId));
    }

    int selectRemoteStreamType(String userId, StreamType streamType) {
        // Any value other than Big selects the small stream.
        int type = streamType == StreamType.BRTCVideoStreamTypeBig ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL;
        // The type is stored before TRTC is called and is kept even if TRTC returns an error code,
        // so later render calls use it.
        remoteStreamTypes.put(userId, type);
        return cloud.setRemoteVideoStreamType(userId, type);
    }

    void muteRemoteVideo(String userId, boolean mute) {
        cloud.muteRemoteVideoStream(userId, mute);
    }

    void muteRemoteAudio(String userId, boolean mute) {
        cloud.muteRemoteAudio(userId, mute);
    }

    void muteAllRemoteVideo(boolean mute) {
        cloud.muteAllRemoteVideoStreams(mute);
    }

    void muteAllRemoteAudio(boolean mute) {
        cloud.muteAllRemoteAudio(mute);
    }

    /** The screen replaces the camera in the big stream. */
    void startScreenCapture(VideoConfig config, ScreenShareOptions options) {
        TRTCCloudDef.TRTCScreenShareParams shareParams = new TRTCCloudDef.TRTCScreenShareParams();
        shareParams.floatingView = options != null ? options.floatingView : null;
        cloud.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, encParam(config), shareParams);
    }

    void pauseScreenCapture() {
        cloud.pauseScreenCapture();
    }

    void resumeScreenCapture() {
        cloud.resumeScreenCapture();
    }

    void stopScreenCapture() {
        cloud.stopScreenCapture();
    }

    void setSystemVolumeType(SystemVolumeType type) {
        // Media and VOIP map straight across; any other value, null included, becomes Auto.
        cloud.setSystemVolumeType(type == SystemVolumeType.BRTCSystemVolumeTypeMedia ? TRTCCloudDef.TRTCSystemVolumeTypeMedia
                : type == SystemVolumeType.BRTCSystemVolumeTypeVOIP ? TRTCCloudDef.TRTCSystemVolumeTypeVOIP : TRTCCloudDef.TRTCSystemVolumeTypeAuto);
    }

    void setLogLevel(LogLevel level) {
        // The ordinal is used as TRTC's numeric log level.
        TRTCCloud.setLogLevel(level.ordinal());
    }

    void destroy() {
        // Static: this destroys the shared cloud for the whole process, not only this wrapper.
        TRTCCloud.destroySharedInstance();
    }

    private TRTCCloudDef.TRTCRenderParams remoteParams(String userId) {
        TRTCCloudDef.TRTCRenderParams params = remoteRenderParams.get(userId);
        if (params == null) {
            params = new TRTCCloudDef.TRTCRenderParams();
            remoteRenderParams.put(userId, params);
        }
        return params;
    }

    private int streamType(String userId) {
        Integer type = remoteStreamTypes.get(userId);
        return type != null ? type : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
    }

    private static int fillMode(RenderMode mode) {
        // Only Fill maps to TRTC's fill mode; every other mode, null included, fits.
        return mode == RenderMode.BRTCVideoFillMode_Fill ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
    }

    /** The landscape size goes with the orientation as the resolution mode. */
    private static TRTCCloudDef.TRTCVideoEncParam encParam(VideoConfig config) {
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        // Example: 720x1280 in portrait gives width 1280, height 720 and portrait mode; 1280x720
        // in landscape gives the same size with landscape mode.
        param.videoWidth = Math.max(config.resolution.width, config.resolution.height);
        param.videoHeight = Math.min(config.resolution.width, config.resolution.height);
        // Only the portrait orientation mode gives portrait; any other mode is sent as landscape.
        param.videoResolutionMode = config.orientationMode == VideoConfig.OrientationMode.ORIENTATION_MODE_PORTRAIT
                ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        param.videoFps = config.frameRate;
        param.videoBitrate = config.bitrate;
        return param;
    }
}
