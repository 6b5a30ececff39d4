/*
 * Drives a VloudClient for a room: it joins and leaves, builds the one local stream from the
 * camera or a screen capturer, publishes and rebuilds it, and tracks remote streams as the client
 * adds and removes them. Most public calls post their work to workHandler, so stream changes
 * happen in call order on that thread; views are built on mainHandler, and screen-capture rebuilds
 * run on a handler thread of their own. Client and stream observers pass events to eventHandler
 * and gather statistics under statsLock, which reportStatistics drains and reports every two
 * seconds. Build an instance with create(), call setEventCallback, then joinRoom before
 * previewing, because the local stream holder is only made in joinRoom.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.AudioQuality;
import org.jaltavia.sdk.EventCallbacks;
import org.jaltavia.sdk.ExtVideoFrame;
import org.jaltavia.sdk.GSensorMode;
import org.jaltavia.sdk.JoinRequest;
import org.jaltavia.sdk.LogLevel;
import org.jaltavia.sdk.MirrorType;
import org.jaltavia.sdk.QosPreference;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.SystemVolumeType;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.sdk.VoiceVolumeInfo;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BaseRtcEngine;
import org.jaltavia.sdk.adapter.MirrorMode;
import org.jaltavia.sdk.adapter.RoomEventHandler;
import org.jaltavia.sdk.adapter.RoomJoinParams;
import org.jaltavia.sdk.adapter.display.DisplayRotationUtils;
import org.jaltavia.sdk.config.AudioConfig;
import org.jaltavia.sdk.config.ScreenShareOptions;
import org.jaltavia.sdk.config.VideoConfig;
import org.jaltavia.sdk.stream.StatsSnapshot;
import org.jaltavia.sdk.stream.StreamState;
import org.jaltavia.sdk.utils.AudioModeManger;
import org.jaltavia.sdk.utils.LogLevelUtils;
import org.jaltavia.sdk.utils.VideoFrameUtils;
import org.jaltavia.sdk.utils.VolumeUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientInstance;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudDevice;
import org.jaltavia.webrtc.sdk.VloudSniffer;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.jaltavia.webrtc.sdk.VloudUser;
import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.monitor.SystemMonitor;
import org.jaltavia.webrtc.sdk.video.FrameProcessor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VloudEngine extends BaseRtcEngine {
    /**
     * Created in initClient; destroy's work-thread task destroys it and sets it to null.
     */
    private VloudClient vloudClient;
    /**
     * Made lazily by getVideoCapturer and reused by every later stream, until stopLocalPreview
     * stops it and sets it to null.
     */
    private CameraVideoCapturer cameraCapturer;
    /**
     * Built on demand by initCameraEnumerator. Camera error, disconnect and close events, and
     * stopLocalPreview, set it to null, so the next capturer creation builds a fresh one.
     */
    private CameraEnumerator cameraEnumerator;
    /**
     * Set by the screen setup handler while screen capture is started and cleared when it is not;
     * getVideoCapturer returns it while sharing.
     */
    private ScreenCapturerAndroid screenCapturer;
    private BRTCScreenCapture screenCapture;
    /**
     * Holder for the single local stream, made in joinRoom and set to null by exitRoom. Its
     * StreamState outlives each VloudStream released and created inside it, so the mute flags
     * carry over across rebuilds.
     */
    private VloudStreamHolder localStream;
    /**
     * Null until setEventCallback and set to null again by destroy's task. Package-private, so
     * FirstFrameRelay reaches it through the task's engine.
     */
    RoomEventHandler eventHandler;
    /**
     * Held by getStreamByUid while it reads remoteStreams.
     */
    private final Object streamLock = new Object();
    /**
     * Remote holders keyed by the integer uid that toUid gives; entries are added and removed only
     * in tasks run on the work thread.
     */
    private ConcurrentHashMap<Integer, VloudStreamHolder> remoteStreams;
    /**
     * Volume state per integer user id. The local entry is reset by joinRoom and createLocalStream
     * and updated by the local audio sink, which reports every entry of the map.
     */
    private ConcurrentHashMap<Integer, VolumeUtils.VolumeInfo> volumeInfos;
    /**
     * Camera stream settings; adjustCaptureSize overwrites the resolution in this object with the
     * nearest size the camera supports.
     */
    private VideoConfig localVideoConfig = new VideoConfig();
    /**
     * Used instead of localVideoConfig while screen capture runs; a non-null config passed to
     * startScreenCapture replaces it.
     */
    private VideoConfig screenVideoConfig = new VideoConfig();
    /**
     * Audio processing switches read by buildStreamConfig. Ext params and the music audio quality
     * change them in place, so changes last for every later stream.
     */
    private AudioConfig localAudioConfig = new AudioConfig();
    /**
     * Copied into the chosen video config, and into the sub config, each time a local stream is
     * created; set by codec_name in brtc.video.params.
     */
    private VideoConfig.VideoCodec videoCodec = VideoConfig.VideoCodec.H264;
    private String token;
    private String roomId;
    private JoinConfig joinConfig;
    /**
     * Optional second video layer. When it is non-null, each new local stream carries it after the
     * main layer.
     */
    private VideoConfig subVideoConfig;
    /**
     * Guards statistics, which observer callbacks write and reportStatistics drains.
     */
    private final Object statsLock = new Object();
    private boolean inRoom;
    /**
     * Global remote mutes. While set they override each per-user unmute, and onStreamAdded applies
     * them to streams that arrive later.
     */
    private boolean allRemoteVideoMuted = false;
    private boolean allRemoteAudioMuted = false;
    /**
     * Turned on by startLocalAudio and off by stopLocalAudio; the local audio sink computes and
     * reports volumes only while it is set.
     */
    private boolean audioCaptureEnabled = false;
    private HandlerThread screenSetupThread;
    private Handler screenSetupHandler;
    private int audioLevel;
    /**
     * The Clear preference asks new streams to keep resolution when quality must drop; any other
     * value asks them to keep frame rate.
     */
    private QosPreference qosPreference = QosPreference.BRTCVideoQosPreferenceClear;
    /**
     * Threshold for native log lines sent to LogUtil, set by the native_log level in
     * brtc.global.config; setLogLevel changes only LogUtil's own level, not this.
     */
    private LogLevel nativeLogLevel = LogLevel.BRTCLogLevelVerbose;
    /**
     * Accumulator. The connection figures hold the latest callback's values, and the per-stream
     * lists grow until reportStatistics copies and clears them.
     */
    private StatsSnapshot statistics = new StatsSnapshot();
    /**
     * Start of the current two-second statistics slot. It is zero until the first report, after
     * which each report moves it 2000 ms ahead.
     */
    private long nextStatsTime = 0;
    private AudioModeManger audioModeManager;
    /**
     * reportStatistics reposts this itself, so once started it keeps running on the work thread
     * until destroy removes it.
     */
    private final Runnable statsTask = new Runnable() {
        public void run() {
            VloudEngine.this.reportStatistics();
        }
    };
    /**
     * Per-user remote mutes as last requested, keyed by uid; onStreamAdded applies them when a
     * user's stream is added again.
     */
    private Map<Integer, Boolean> remoteVideoMuteStates = new HashMap();
    private Map<Integer, Boolean> remoteAudioMuteStates = new HashMap();
    /**
     * The mute value last recorded per user by muteRemoteVideo and muteRemoteAudio.
     */
    private Map<Integer, Boolean> reportedVideoMuteStates = new HashMap();
    private Map<Integer, Boolean> reportedAudioMuteStates = new HashMap();
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    /**
     * Facing used to pick the next camera device. After a switch it holds the facing the switch
     * callback reports.
     */
    private VloudEngine.CameraFacing cameraFacing;
    /**
     * Capture formats of the devices opened so far, with same-size repeats removed and sorted by
     * ascending pixel count.
     */
    private Vector<CameraEnumerationAndroid.CaptureFormat> captureFormats;
    /**
     * Sizes copied from captureFormats. Each new stream gets them, and adjustCaptureSize uses them
     * to pick the nearest supported resolution.
     */
    private List<Size> cameraSizes;
    /**
     * Read once, in initClient; ext params parsed in the constructor can clear it before that.
     */
    private boolean nativeLogEnabled;
    /**
     * Set by startLocalAudio. Its value goes to each new stream's setMaxBitrate, and the music
     * quality turns off noise suppression and the high-pass filter.
     */
    private AudioQuality audioQuality;
    /**
     * Last rotation given while the G-sensor is disabled; createLocalStream applies it again to
     * each new stream.
     */
    private VideoRotation videoRotation;
    /**
     * When non-null, each captured frame passes through it in videoFrameProcessor.
     */
    private EventCallbacks.FrameListener frameListener;
    /**
     * When set, the native verbose lines carrying stats uploads go to the BRTC-stats tag with no
     * level filtering.
     */
    private boolean statsLogEnabled;
    private VloudSniffer sniffer;
    private RenderMode lastRenderMode;
    private int lastRotation;
    /**
     * Image and refresh rate passed to each new stream's setMuteImage.
     */
    private Bitmap muteImage;
    private int muteImageRefreshRate;
    /**
     * While disabled, setVideoRotation controls rotation; in any other mode the orientation
     * monitor controls it through updateRotation.
     */
    private GSensorMode gSensorMode;
    /**
     * Preview mirror that applyMirror applies to localView; null means no mirroring.
     */
    private MirrorMode localMirrorMode;
    /**
     * Mirror for the encoded stream, applied on publish and right away when enc_mirror changes.
     */
    private VloudStream.MirrorMode encoderMirrorMode;
    /**
     * Enabled by startLocalPreview; disabled by stopLocalPreview and startScreenCapture.
     */
    private OrientationMonitor orientationMonitor;
    /**
     * Views per user id as passed to startRemoteView: index 0 holds the big-stream view, index 1
     * the sub-stream view.
     */
    private HashMap<String, BRTCVideoView[]> remoteViews;
    /**
     * Set from the comments field of brtc.app.config; joinRoom puts it into the join config's
     * custom info.
     */
    private String appComment;
    private VloudClientObserver clientObserver;
    private VloudStreamObserver streamObserver;
    private FrameProcessor videoFrameProcessor;
    private CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler;
    /**
     * Native log lines whose tag starts with any of these prefixes are dropped.
     */
    private final String[] ignoredLogTags;
    /**
     * Canvas from startLocalPreview and the target of applyMirror; while it is null,
     * setLocalMirror ignores calls.
     */
    private BRTCVideoView localView;

    /**
     * Private; create() runs it and then initClient. Ext params are parsed here, before
     * initClient, so their native log switches and field trials are set before initClient reads or
     * adds to them, and an app comment is only stored because no client exists yet.
     */
    private VloudEngine(RoomJoinParams createParams) {
        super(createParams, "BBRTC");
        this.cameraFacing = VloudEngine.CameraFacing.FRONT;
        this.captureFormats = new Vector();
        this.cameraSizes = new ArrayList();
        this.nativeLogEnabled = true;
        this.audioQuality = AudioQuality.BRTCAudioQualityDefault;
        this.videoRotation = VideoRotation.BRTCVideoRotation_0;
        this.muteImage = null;
        this.muteImageRefreshRate = 5;
        this.gSensorMode = GSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        this.localMirrorMode = null;
        this.encoderMirrorMode = VloudStream.MirrorMode.NO_MIRROR;
        this.remoteViews = new HashMap();
        // Callbacks that touch the stream maps hop to the work thread; the others call
        // eventHandler directly, so setEventCallback must come before joinRoom.
        this.clientObserver = new VloudClientObserver() {
            public void onJoinRoom(long result) {
                VloudEngine.this.eventHandler.onEnterRoom(result);
            }

            public void onUserJoined(VloudUser user) {
                LogUtil.i("BRTC-Impl", "User joined: " + user);
                VloudEngine.this.eventHandler.onRemoteUserEnterRoom(user.getUserId());
            }

            // The leave reason reported here is always 0.
            public void onUserLeft(VloudUser user) {
                VloudEngine.this.eventHandler.onRemoteUserLeaveRoom(user.getUserId(), 0);
            }

            // The stream observer is registered at once, so the publisher's states that follow
            // reach it; the stream itself is registered on the work thread, after the tasks queued
            // there, with the mute states asked for so far, and shown in the view given for the
            // user, where there is one.
            public void onStreamAdded(final VloudStream stream) {
                final String userId = stream.getUserId();
                stream.setObserver(VloudEngine.this.streamObserver);
                VloudEngine.this.workHandler.post(new Runnable() {
                    public void run() {
                        int uid = VloudEngine.this.toUid(userId);
                        VloudStreamHolder holder = new VloudStreamHolder(userId, userId);
                        holder.setStream(stream);
                        holder.setReady(true);
                        VloudEngine.this.remoteStreams.put(uid, holder);
                        VloudEngine.this.muteRemoteVideoStream(holder, VloudEngine.this.allRemoteVideoMuted || Boolean.TRUE.equals(VloudEngine.this.remoteVideoMuteStates.get(uid)));
                        VloudEngine.this.muteRemoteAudioStream(holder, VloudEngine.this.allRemoteAudioMuted || Boolean.TRUE.equals(VloudEngine.this.remoteAudioMuteStates.get(uid)));
                        BRTCVideoView[] views = VloudEngine.this.remoteViews.get(userId);
                        // The task is run directly because this code already runs on the work
                        // thread. Only the big-stream slot is bound here, with the same
                        // first-frame report as startRemoteView's path.
                        if (views != null && views[0] instanceof BRTCAdaptCanvas) {
                            new StartRemoteRenderTask(new AttachViewTask(VloudEngine.this, views[0], userId, StreamType.BRTCVideoStreamTypeBig.getValue())).run();
                        }
                    }
                });
            }

            // Availability turns false at once on the callback thread. Removing the holder and
            // unbinding its view wait for the work thread, behind tasks already queued there.
            public void onStreamRemoved(VloudStream stream) {
                final String userId = stream.getUserId();
                VloudEngine.this.eventHandler.onUserVideoAvailable(userId, false);
                VloudEngine.this.eventHandler.onUserAudioAvailable(userId, false);
                VloudEngine.this.workHandler.post(new Runnable() {
                    public void run() {
                        VloudStreamHolder holder = VloudEngine.this.remoteStreams.remove(VloudEngine.this.toUid(userId));
                        if (holder != null) {
                            holder.setView(null, null);
                        }
                    }
                });
            }

            // Each callback overwrites the connection figures, so a report holds only the latest
            // values within its two-second slot.
            public void onStatistics(int rtt, int upLoss, int downLoss, long sendBytes, long receiveBytes) {
                synchronized (VloudEngine.this.statsLock) {
                    VloudEngine.this.statistics.rtt = rtt;
                    VloudEngine.this.statistics.upLoss = upLoss;
                    VloudEngine.this.statistics.downLoss = downLoss;
                    VloudEngine.this.statistics.sendBytes = sendBytes;
                    VloudEngine.this.statistics.receiveBytes = receiveBytes;
                }
            }
        };
        // Set on each remote stream in onStreamAdded and on each new local stream in
        // createLocalStream.
        this.streamObserver = new VloudStreamObserver() {
            public void onAudioStateChanged(VloudStream stream, boolean enabled) {
                VloudEngine.this.eventHandler.onUserAudioAvailable(stream.getUserId(), enabled);
            }

            public void onVideoStateChanged(VloudStream stream, boolean enabled) {
                VloudEngine.this.eventHandler.onUserVideoAvailable(stream.getUserId(), enabled);
            }

            // The local stream's figures are what it sends, a remote stream's what it receives.
            public void onStatistics(VloudStream stream, int width, int height, int frameRate, int videoBitrate, int audioBitrate, int loss) {
                synchronized (VloudEngine.this.statsLock) {
                    if (VloudEngine.this.localStream != null && stream == VloudEngine.this.localStream.getStream()) {
                        // One entry is added per callback, and entries build up until
                        // reportStatistics drains the lists.
                        StatsSnapshot.LocalStats local = new StatsSnapshot.LocalStats();
                        local.width = width;
                        local.height = height;
                        local.frameRate = frameRate;
                        local.videoBitrate = videoBitrate;
                        local.audioBitrate = audioBitrate;
                        VloudEngine.this.statistics.localStats.add(local);
                    } else {
                        StatsSnapshot.RemoteStats remote = new StatsSnapshot.RemoteStats();
                        remote.userId = stream.getUserId();
                        remote.width = width;
                        remote.height = height;
                        remote.frameRate = frameRate;
                        remote.videoBitrate = videoBitrate;
                        remote.audioBitrate = audioBitrate;
                        remote.loss = loss;
                        VloudEngine.this.statistics.remoteStats.add(remote);
                    }
                }
            }
        };
        // Set on each new local stream; with no frameListener, every frame passes through
        // unchanged.
        this.videoFrameProcessor = new FrameProcessor() {
            // Reports that the GL context was created whatever the success flag says;
            // onCapturerStopped reports its destruction.
            public void onCapturerStarted(boolean success) {
                if (VloudEngine.this.frameListener != null) {
                    VloudEngine.this.frameListener.onGLContextCreated();
                }

            }

            public void onCapturerStopped() {
                if (VloudEngine.this.frameListener != null) {
                    VloudEngine.this.frameListener.onGLContextDestroyed();
                }

            }

            // The listener gets the converted frame plus a clone to write into; the result is
            // converted back using the client's global EGL context and texture helper.
            public VideoFrame process(VideoFrame frame) {
                if (VloudEngine.this.frameListener != null) {
                    ExtVideoFrame inputFrame = VideoFrameUtils.toExtVideoFrame(frame);
                    // A frame that cannot be converted goes on as it is.
                    if (inputFrame == null) {
                        return frame;
                    }
                    VideoFrame processedFrame = null;

                    try {
                        ExtVideoFrame outputFrame = (ExtVideoFrame) inputFrame.clone();
                        VloudEngine.this.frameListener.onProcessVideoFrame(inputFrame, outputFrame);
                        // If the listener left the output on the input's texture id, the texture
                        // type is set to 1 before converting back.
                        if (inputFrame.texture.id == outputFrame.texture.id) {
                            outputFrame.texture.type = 1;
                        }

                        processedFrame = VideoFrameUtils.toVideoFrame(outputFrame, VloudClient.getGlobalConfig().getEglContext(), VloudClient.getGlobalConfig().getTextureHelper());
                    } catch (CloneNotSupportedException ex) {
                        ex.printStackTrace();
                    }

                    if (processedFrame != null) {
                        return processedFrame;
                    }
                }

                return frame;
            }
        };
        // Facing is taken from the switch result rather than from the request, so isFrontCamera
        // and the rotation mapping follow the camera actually opened.
        this.cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
            public void onCameraSwitchDone(boolean isFrontCamera) {
                VloudEngine.this.cameraFacing = isFrontCamera ? VloudEngine.CameraFacing.FRONT : VloudEngine.CameraFacing.BACK;
                VloudEngine.this.applyMirror();
            }

            public void onCameraSwitchError(String errorDescription) {
                LogUtil.e("BRTC-Impl", "Camera switch error: " + errorDescription);
                VloudEngine.this.dispatchError(-1316, errorDescription);
            }
        };
        this.ignoredLogTags = new String[]{"turn_port", "p2p_transport", "dtls_srtp_transport", "channel", "basic_port_allocator", "acm_receiver", "remote_ntp_time_estimator", "audio_device_buffer", "video_render_frames"};
        // The maps and the stats lists must exist before parseExtParams and initClient run;
        // initClient later swaps remoteStreams for another empty map.
        this.remoteStreams = new ConcurrentHashMap();
        this.volumeInfos = new ConcurrentHashMap();
        this.statistics.localStats = new ArrayList();
        this.statistics.remoteStats = new ArrayList();
        this.parseExtParams(createParams.extParams);
    }

    /**
     * Appends one Size per capture format to cameraSizes, which is not cleared first, and returns
     * that list; with no formats it returns the list unchanged. For example, formats [640x480,
     * 1280x720] add those two sizes in that order.
     */
    private List<Size> collectCameraSizes() {
        if (this.captureFormats != null && this.captureFormats.size() > 0) {
            for (int i = 0; i < this.captureFormats.size(); ++i) {
                Size size = new Size(this.captureFormats.get(i).width, this.captureFormats.get(i).height);
                LogUtil.i("BRTC-Impl", "Camera size: [" + size.width + "x" + size.height + ", fps range: [" + this.captureFormats.get(i).framerate.min + "~" + this.captureFormats.get(i).framerate.max + "]");
                this.cameraSizes.add(size);
            }
        }

        return this.cameraSizes;
    }

    /**
     * Gives applyVideoRotation the display rotation in degrees.
     */
    private int getDisplayRotation() {
        int rotation = 0;
        // ROTATION_90 and ROTATION_180 map to 90 and 180 degrees, code 4 to 270. Every other code
        // gives 0.
        switch (DisplayRotationUtils.getRotation(this.context)) {
            case Surface.ROTATION_0:
            default:
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case 4:
                rotation = 270;
        }

        return rotation;
    }

    /**
     * The local user's uid returns the local holder, which is null before joinRoom. Any other uid,
     * and every uid while localUserInfo is null, is looked up in remoteStreams.
     */
    final VloudStreamHolder getStreamByUid(int uid) {
        if (this.localUserInfo != null && uid == this.localUserInfo.getUserId()) {
            return this.localStream;
        } else {
            synchronized (this.streamLock) {
                return this.remoteStreams.get(uid);
            }
        }
    }

    /**
     * Called once, from create(). The client, its device and the statistics period are set up only
     * after initGlobals; statsInterval is multiplied by 1000 for the client, so 2 becomes 2000.
     */
    private void initClient() {
        this.orientationMonitor = new VloudEngine.OrientationMonitor(this.context, this);
        // Field trials and the log sink are process-wide. They are set before initGlobals and
        // client creation.
        VloudClient.setFieldTrials("WebRTC-FlexFEC-03/Enabled/");
        VloudClient.setFieldTrials("WebRTC-FlexFEC-03-Advertised/Enabled/");
        VloudClient.setFieldTrials("WebRTC-SendNackDelayMs/10/");
        // The sink is installed only here, so a later change to nativeLogEnabled through
        // parseExtParams does not add or remove it.
        if (this.nativeLogEnabled) {
            VloudClient.setLoggable(new Loggable() {
                public void onLogMessage(String msg, Logging.Severity severity, String tag) {
                    // Stats-upload lines bypass the level check and the ignored tags while
                    // statsLogEnabled is on. Every other line must pass nativeLogLevel and must
                    // not start with an ignored tag.
                    if (VloudEngine.this.statsLogEnabled && severity == Logging.Severity.LS_VERBOSE && tag.startsWith("vld_client") && msg.contains("UploadReportStats")) {
                        Log.v("BRTC-stats", "[" + tag + "]" + msg);
                    } else {
                        if (LogLevelUtils.shouldLog(VloudEngine.this.nativeLogLevel, severity)) {
                            for (String ignoredTag : VloudEngine.this.ignoredLogTags) {
                                if (tag.startsWith(ignoredTag)) {
                                    return;
                                }
                            }

                            switch (severity) {
                                case LS_VERBOSE:
                                    LogUtil.v("BRTC-native", "[" + tag + "]" + msg);
                                    break;
                                case LS_INFO:
                                    LogUtil.i("BRTC-native", "[" + tag + "]" + msg);
                                    break;
                                case LS_WARNING:
                                    LogUtil.w("BRTC-native", "[" + tag + "]" + msg);
                                    break;
                                case LS_ERROR:
                                    LogUtil.e("BRTC-native", "[" + tag + "]" + msg);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }
            }, Logging.Severity.LS_VERBOSE);
        }

        // This gain stays unless joinRoom receives a non-zero audioGain.
        VloudClient.setAudioGain(10.0F);
        VloudClient.setAdaptationMode(VloudClient.AdaptationMode.BALANCED);
        VloudClient.initGlobals(this.context);
        this.vloudClient = VloudClient.create(this.appId, this.clientObserver);
        VloudDevice device = new VloudDevice(this.context);
        this.vloudClient.addDevice(device);
        this.vloudClient.setStatisticsStatus(true, this.statsInterval * 1000, 1);
        this.remoteStreams = new ConcurrentHashMap();
        this.audioModeManager = new AudioModeManger(this.context);
        this.initScreenCapture();
    }

    /**
     * Creates the helper, its thread and its handler only on the first call; later calls just give
     * the same handler to the helper again. The handler runs on this thread, not on the work
     * thread.
     */
    private void initScreenCapture() {
        if (this.screenCapture == null) {
            this.screenCapture = new BRTCScreenCapture(this.context);
            this.screenSetupThread = new HandlerThread("screen_setup_thread", 5);
            this.screenSetupThread.start();
            // Messages 2 and 4 rebuild the local stream around the screen capturer or the camera,
            // depending on whether screen capture is running. Message 3 asks for capture
            // permission. The handler does nothing before the room is joined.
            this.screenSetupHandler = new Handler(this.screenSetupThread.getLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                        case 4:
                            if (VloudEngine.this.localStream == null) {
                                return;
                            }

                            if (VloudEngine.this.screenCapture.isStarted()) {
                                // arg1, arg2 and the Intent in obj come from the message and go
                                // unchanged to createCapturer.
                                VloudEngine.this.screenCapturer = VloudEngine.this.screenCapture.createCapturer(msg.arg1, msg.arg2, (Intent) msg.obj);
                            } else {
                                VloudEngine.this.screenCapturer = null;
                            }

                            LogUtil.d("BRTC-Impl", "isScreen: " + VloudEngine.this.screenCapture.isStarted());
                            // Rebuild order: release the old stream, create a new one and
                            // publish it, as setVideoEncoderParam does; a stream not to live is
                            // only released.
                            VloudEngine.this.releaseLocalStream(true);
                            StreamState streamState = VloudEngine.this.localStream.getStreamState();
                            // Living is worked out again, so if the camera and mic are both muted,
                            // leaving screen sharing ends with the stream released and not
                            // published.
                            streamState.setLiving(VloudEngine.this.isToLive(streamState));
                            if (!streamState.isLiving()) {
                                return;
                            }

                            // createLocalStream chooses screenVideoConfig or snaps the camera size
                            // using the same isStarted test that getVideoCapturer uses, so
                            // capturer and config always agree.
                            if (!VloudEngine.this.createLocalStream(VloudEngine.this.getVideoCapturer())) {
                                LogUtil.e("BRTC-Impl", "Failed to create local video stream");
                                return;
                            }

                            VloudEngine.this.publishLocalStream();
                            break;
                        case 3:
                            VloudEngine.this.screenCapture.requestPermission();
                    }

                }
            };
        }
        this.screenCapture.setHandler(this.screenSetupHandler);
    }

    /**
     * All teardown runs on the work thread after tasks already queued. With no work handler
     * nothing happens, and onExitRoom is not reported.
     */
    private void exitRoom(final int reason) {
        LogUtil.i("BRTC-Impl", "leaveRoom, reason:" + reason);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    // The local holder is dropped, so its mute flags do not carry into the next
                    // join, which makes a new holder.
                    if (VloudEngine.this.localStream != null) {
                        VloudEngine.this.localStream.setView(null, null);
                        VloudEngine.this.releaseLocalStream(true);
                        VloudEngine.this.localStream = null;
                    }

                    if (VloudEngine.this.remoteStreams != null) {
                        // Each remote stream is paused, destroyed and removed from the client, and
                        // a failure on one is caught so the loop goes on. The entries stay in
                        // remoteStreams until the next joinRoom clears it.
                        Iterator<Map.Entry<Integer, VloudStreamHolder>> iterator = VloudEngine.this.remoteStreams.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<Integer, VloudStreamHolder> entry = iterator.next();
                            VloudStream stream = entry.getValue().getStream();
                            entry.getValue().setView(null, null);
                            if (stream != null) {
                                try {
                                    stream.pause();
                                    stream.destroy();
                                    VloudEngine.this.vloudClient.removeStream(stream);
                                } catch (IllegalStateException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    if (VloudEngine.this.sniffer != null) {
                        VloudEngine.this.sniffer.stop();
                    }

                    // onExitRoom is reported only after the client has been asked to leave.
                    VloudEngine.this.inRoom = false;
                    VloudEngine.this.vloudClient.leaveRoom();
                    VloudEngine.this.eventHandler.onExitRoom(reason);
                }
            });
        }
    }

    /**
     * Stores the mute in the enabled flag, where true means muted, then acts only if that changes
     * whether the stream should live. Example: mic and camera both muted, then the mic is unmuted;
     * the audio flag goes false, isToLive turns true while isLiving was false, so the stream is
     * published. Muting the last live source takes the other branch.
     */
    private void muteLocalStream(StreamState streamState, boolean isAudio, boolean mute) {
        if (isAudio) {
            streamState.setAudioEnabled(mute);
        } else {
            streamState.setVideoEnabled(mute);
        }

        boolean isLiving = streamState.isLiving();
        streamState.setLiving(this.isToLive(streamState));
        LogUtil.i("BRTC-Impl", "muteLocalBRtcStreamAV, set " + (isAudio ? "audio" : "video") + " mute state to " + mute);
        if (isLiving != streamState.isLiving()) {
            LogUtil.i("BRTC-Impl", "Stream living state change from " + isLiving + " to " + streamState.isLiving());

            try {
                if (this.localStream == null) {
                    Log.e("BRTC-Impl", "Failed to set local stream mute state because base stream object is null.");
                    return;
                }

                // Makes sure a VloudStream exists, creating one from the current capturer if the
                // last was released; if a stream already exists this does nothing.
                this.createLocalStream(this.getVideoCapturer());

                VloudStream stream = this.localStream.getStream();
                if (stream == null) {
                    Log.e("BRTC-Impl", "Failed to set local stream mute state because base vloud stream object is null.");
                    return;
                }

                // Unpublishing pauses, stops and releases the stream and marks the holder not
                // ready; the holder and its StreamState remain for the next publish.
                if (isLiving) {
                    LogUtil.i("BRTC-Impl", "Unpublish stream");
                    stream.pause();
                    this.releaseLocalStream(true);
                    this.localStream.setReady(false);
                } else {
                    LogUtil.i("BRTC-Impl", "Publish stream");
                    this.publishLocalStream();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The local stream lives (is published) while the mic or the camera is on, their mutes being
     * kept in the enabled flags, or while the screen is shared.
     */
    private boolean isToLive(StreamState streamState) {
        return !streamState.isAudioEnabled() || !streamState.isVideoEnabled() || this.screenCapture.isStarted();
    }

    /**
     * Adds the local stream to the client and starts it with the encoder mirror, the mutes and the
     * statistics (startStatistics) as they are set, which a new stream lacks: on publishing and after
     * each rebuild. A shared screen is sent whatever the camera's mute.
     */
    private void publishLocalStream() {
        // Requires localStream and its VloudStream to be non-null; every caller creates the stream
        // first.
        VloudStream stream = this.localStream.getStream();
        StreamState streamState = this.localStream.getStreamState();
        this.vloudClient.addStream(stream);
        stream.resume();
        stream.setMirrorMode(this.encoderMirrorMode);
        stream.enableAudio(!streamState.isAudioEnabled());
        stream.enableVideo(!streamState.isVideoEnabled() || this.screenCapture.isStarted());
        stream.startStatistics();
        this.localStream.setReady(true);
    }

    /**
     * Stores the mute in the holder's audio-enabled flag, in the same inverted sense as the local
     * stream, then turns playback off or on. A holder without a stream keeps only the flag, and
     * exceptions from the stream are printed and swallowed.
     */
    private void muteRemoteAudioStream(VloudStreamHolder streamHolder, boolean mute) {
        this.updateStreamState(streamHolder, null, null, null, mute);
        VloudStream stream = streamHolder.getStream();
        if (stream != null) {
            try {
                LogUtil.i("BRTC-Impl", stream.getStreamId() + " enableAudio:" + !mute);
                stream.enableAudio(!mute);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The video counterpart of muteRemoteAudioStream, with the same flag sense and handling of
     * exceptions.
     */
    private void muteRemoteVideoStream(VloudStreamHolder streamHolder, boolean mute) {
        this.updateStreamState(streamHolder, null, null, mute, null);
        VloudStream stream = streamHolder.getStream();
        if (stream != null) {
            try {
                stream.enableVideo(!mute);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * When isStop is set the stream is stopped (unpublished) before release. Returns true
     * whenever a stream existed, even if releasing it threw.
     */
    private boolean releaseLocalStream(boolean isStop) {
        // Order: stop if asked, release, remove from the client, then clear the holder's
        // reference. If release or removal throws, the holder keeps the old stream.
        if (this.localStream != null && this.localStream.getStream() != null) {
            VloudStream stream = this.localStream.getStream();
            if (isStop) {
                stream.stop();
            }

            try {
                stream.release();
                if (this.vloudClient != null) {
                    this.vloudClient.removeStream(stream);
                }

                this.localStream.setStream(null);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            return true;
        } else {
            Log.e("BRTC-Impl", "Failed to release local stream because base stream object is null.");
            return false;
        }
    }

    /**
     * Removes any later format with the same size as an earlier one, counting swapped width and
     * height as the same size, so of 640x480 and 480x640 only the first is kept. After each
     * removal the scan starts again through recursion.
     */
    private void removeDuplicateFormats() {
        for (int i = 0; i < this.captureFormats.size(); ++i) {
            for (int j = i + 1; j < this.captureFormats.size(); ++j) {
                if (this.captureFormats.get(i).width == this.captureFormats.get(j).width && this.captureFormats.get(i).height == this.captureFormats.get(j).height || this.captureFormats.get(i).width == this.captureFormats.get(j).height && this.captureFormats.get(i).height == this.captureFormats.get(j).width) {
                    this.captureFormats.remove(j);
                    this.removeDuplicateFormats();
                }
            }
        }

    }

    private void reportError(int errno) {
        this.dispatchError(errno, "");
    }

    /**
     * Dropped silently when no event handler is set, as before setEventCallback or after destroy.
     */
    private void dispatchError(int errno, String msg) {
        if (this.eventHandler != null) {
            this.eventHandler.onError(errno, msg, null);
        }

    }

    /**
     * Orientation readings become stream rotation only while the G-sensor mode is not disabled;
     * setVideoRotation works only in the opposite case, so exactly one of them controls rotation.
     */
    private void updateRotation(int orientation) {
        if (this.gSensorMode != GSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            this.applyVideoRotation(orientation);
        }

    }

    /**
     * Gets the rotated size of the first rendered frame; FrameCallbackSink calls it.
     */
    interface FrameSizeCallback {
        void onFrameSize(int width, int height);
    }

    /**
     * Must run on the main thread because it builds a view. It casts without checking, so callers
     * check for BRTCAdaptCanvas first; each call puts a new VloudVideoView into the canvas's
     * render view, and null does nothing.
     */
    final void attachCanvas(BRTCVideoView view) {
        if (view != null) {
            BRTCAdaptCanvas adaptCanvas = (BRTCAdaptCanvas) view;
            VloudVideoView videoView = new VloudVideoView(adaptCanvas.getContext());
            videoView.setContainer(adaptCanvas.getRenderView());
            adaptCanvas.setVideoView(videoView);
        }
    }

    /**
     * Sorts captureFormats by ascending pixel count, swapping pairs in place. For example,
     * [1280x720, 640x480] becomes [640x480, 1280x720], since 921600 is more than 307200.
     */
    private void sortCameraFormats() {
        for (int i = 0; i < this.captureFormats.size(); ++i) {
            for (int j = i + 1; j < this.captureFormats.size(); ++j) {
                if (this.captureFormats.get(i).width * this.captureFormats.get(i).height > this.captureFormats.get(j).width * this.captureFormats.get(j).height) {
                    CameraEnumerationAndroid.CaptureFormat tmp = this.captureFormats.get(i);
                    this.captureFormats.set(i, this.captureFormats.get(j));
                    this.captureFormats.set(j, tmp);
                }
            }
        }

    }

    /**
     * Copies the collected figures under statsLock and clears the per-stream lists, posts the copy
     * to eventHandler on the main thread, and schedules itself again. Removing any pending
     * statsTask first keeps a single loop even when joinRoom calls this again.
     */
    private void reportStatistics() {
        this.workHandler.removeCallbacks(this.statsTask);
        final StatsSnapshot snapshot = new StatsSnapshot();
        synchronized (this.statsLock) {
            snapshot.cpuUsage = SystemMonitor.getCpuUsage();
            snapshot.rtt = this.statistics.rtt;
            snapshot.upLoss = this.statistics.upLoss;
            snapshot.downLoss = this.statistics.downLoss;
            snapshot.sendBytes = this.statistics.sendBytes;
            snapshot.receiveBytes = this.statistics.receiveBytes;
            snapshot.localStats = new ArrayList();
            snapshot.remoteStats = new ArrayList();
            snapshot.localStats.addAll(this.statistics.localStats);
            snapshot.remoteStats.addAll(this.statistics.remoteStats);
            this.statistics.remoteStats.clear();
            this.statistics.localStats.clear();
        }

        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    if (VloudEngine.this.eventHandler != null) {
                        VloudEngine.this.eventHandler.onStatistics(snapshot);
                    }

                }
            });
        }

        if (this.workHandler != null) {
            // The schedule follows a fixed two-second grid. A first call at 1000 sets
            // nextStatsTime to 1000, waits 2000, and moves the slot to 3000; a run at 3050 then
            // waits 1950 and moves the slot to 5000. A run more than two seconds late gets a delay
            // of 0.
            if (this.nextStatsTime == 0L) {
                this.nextStatsTime = System.currentTimeMillis();
            }

            long delay = this.nextStatsTime + 2000L - System.currentTimeMillis();
            this.workHandler.postDelayed(this.statsTask, delay > 0L ? delay : 0L);
            this.nextStatsTime += 2000L;
        }

    }

    /**
     * Only for a camera capturer, with known sizes and a set resolution. It replaces the requested
     * resolution with the closest supported size, writing into the same object held in
     * localVideoConfig, which is the object setVideoEncoderParam stored.
     */
    private void adjustCaptureSize(VideoCapturer capturer) {
        if (capturer instanceof CameraVideoCapturer && this.cameraSizes.size() > 0 && this.localVideoConfig != null && this.localVideoConfig.resolution != null) {
            Size size = CameraEnumerationAndroid.getClosestSupportedSize(this.cameraSizes, this.localVideoConfig.resolution.width, this.localVideoConfig.resolution.height);
            this.localVideoConfig.resolution.width = size.width;
            this.localVideoConfig.resolution.height = size.height;
        }

    }

    /**
     * Maps localMirrorMode to flags: 0 is none, 1 horizontal, 2 vertical, 3 both, and null or any
     * other value means none. Only the preview view is mirrored here; the encoded stream follows
     * encoderMirrorMode.
     */
    private void applyMirror() {
        if (this.localView == null && this.screenCapture != null && this.screenCapture.isStarted()) {
            return;
        }
        boolean mirrorHorizontal = false;
        boolean mirrorVertical = false;
        if (this.localMirrorMode != null) {
            if (this.localMirrorMode.getMode() == 0) {
                mirrorHorizontal = false;
                mirrorVertical = false;
            } else if (this.localMirrorMode.getMode() == 1) {
                mirrorHorizontal = true;
                mirrorVertical = false;
            } else if (this.localMirrorMode.getMode() == 2) {
                mirrorHorizontal = false;
                mirrorVertical = true;
            } else if (this.localMirrorMode.getMode() == 3) {
                mirrorHorizontal = true;
                mirrorVertical = true;
            }
        }

        if (this.localView != null) {
            this.localView.setMirror(mirrorHorizontal, mirrorVertical);
        }
    }

    /**
     * A null argument leaves that flag unchanged, so callers pass only the flags they change.
     */
    private void updateStreamState(VloudStreamHolder streamHolder, Boolean isVideoMuted, Boolean isAudioMuted, Boolean isVideoEnabled, Boolean isAudioEnabled) {
        if (streamHolder == null) {
            LogUtil.w("BRTC-Impl", "Try to update stream state but stream object is null");
        } else {
            StreamState streamState = streamHolder.getStreamState();
            if (isVideoMuted != null) {
                streamState.setVideoMuted(isVideoMuted);
            }

            if (isAudioMuted != null) {
                streamState.setAudioMuted(isAudioMuted);
            }

            if (isVideoEnabled != null) {
                streamState.setVideoEnabled(isVideoEnabled);
            }

            if (isAudioEnabled != null) {
                streamState.setAudioEnabled(isAudioEnabled);
            }

        }
    }

    /**
     * Turns an OrientationMonitor code into degrees, taking into account whether the device's
     * natural orientation is landscape, the display rotation and the camera facing, then sets the
     * matching rotation on the local stream. Code 0 on a portrait device gives 90, code 2 gives
     * 270, code 1 always gives 0, and landscape devices give 0 for codes 0 and 2.
     */
    private void applyVideoRotation(int orientation) {
        if (this.localStream != null && this.localStream.getStream() != null) {
            boolean isLandscape = DisplayRotationUtils.isLandscapeDevice(this.context);
            int degree = 0;
            switch (orientation) {
                case 0:
                    if (!isLandscape) {
                        degree = 90;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    if (!isLandscape) {
                        degree = 270;
                    }
                    break;
                case 3:
                    // On a landscape device, code 3 gives 90 or 270, with the choice flipped
                    // between cameras: the front camera gets 90 when the display is rotated, the
                    // back camera gets 90 when it is not.
                    if (isLandscape) {
                        if (this.isFrontCamera()) {
                            degree = this.getDisplayRotation() > 0 ? 90 : 270;
                        } else {
                            degree = this.getDisplayRotation() <= 0 ? 90 : 270;
                        }
                    } else {
                        // On a portrait device, code 3 gives 180 unless the display is at 90
                        // degrees; then it gives 90 for the front camera and 270 for the back
                        // camera.
                        degree = this.getDisplayRotation() != 90 ? 180 : (this.isFrontCamera() ? 90 : 270);
                    }
            }

            VloudStream.Rotation rotation = VloudStream.Rotation.KVideoRotation_0;
            switch (degree) {
                case 0:
                    rotation = VloudStream.Rotation.KVideoRotation_0;
                    break;
                case 90:
                    rotation = VloudStream.Rotation.KVideoRotation_90;
                    break;
                case 180:
                    rotation = VloudStream.Rotation.KVideoRotation_180;
                    break;
                case 270:
                    rotation = VloudStream.Rotation.KVideoRotation_270;
            }

            VloudStream stream = this.localStream.getStream();
            if (stream != null) {
                stream.setRotation(rotation);
            }
        }

    }

    /**
     * Picks the first device whose facing matches cameraFacing, otherwise the first device listed;
     * returns null when the enumerator is null or lists no device. The chosen device's formats are
     * appended to captureFormats, deduplicated, sorted and copied into cameraSizes before the
     * capturer is returned.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        if (enumerator != null && enumerator.getDeviceNames().length != 0) {
            String[] deviceNames = enumerator.getDeviceNames();
            String deviceName = null;

            for (String name : deviceNames) {
                if (this.cameraFacing == VloudEngine.CameraFacing.FRONT) {
                    if (enumerator.isFrontFacing(name)) {
                        deviceName = name;
                        break;
                    }
                } else if (this.cameraFacing == VloudEngine.CameraFacing.BACK && enumerator.isBackFacing(name)) {
                    deviceName = name;
                    break;
                }
            }

            if (deviceName == null) {
                LogUtil.w("BRTC-Impl", "Not found camera device name by facing(" + this.cameraFacing.toString() + "), use the first one");
                deviceName = deviceNames[0];
            } else {
                LogUtil.i("BRTC-Impl", "Select camera (" + deviceName + "), facing: " + this.cameraFacing.toString());
            }

            // Error, disconnect and close drop the enumerator so a fresh one is built the next
            // time a capturer is made; only an error is reported to the app.
            CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                public void onCameraError(String errorDescription) {
                    LogUtil.e("BRTC-Impl", "Camera error: " + errorDescription);
                    VloudEngine.this.cameraEnumerator = null;
                    VloudEngine.this.dispatchError(-1301, errorDescription);
                }

                public void onCameraDisconnected() {
                    LogUtil.w("BRTC-Impl", "Camera disconnected");
                    VloudEngine.this.cameraEnumerator = null;
                }

                public void onCameraFreezed(String errorDescription) {
                    LogUtil.w("BRTC-Impl", "Camera freezed");
                }

                public void onCameraOpening(String cameraName) {
                }

                public void onFirstFrameAvailable() {
                    LogUtil.i("BRTC-Impl", "The first camera frame available");
                }

                public void onCameraClosed() {
                    LogUtil.w("BRTC-Impl", "Camera closed");
                    VloudEngine.this.cameraEnumerator = null;
                }
            });

            for (CameraEnumerationAndroid.CaptureFormat format : enumerator.getSupportedFormats(deviceName)) {
                this.captureFormats.add(format);
            }

            this.removeDuplicateFormats();
            this.sortCameraFormats();
            this.collectCameraSizes();
            return videoCapturer;
        } else {
            LogUtil.e("BRTC-Impl", "Not found any camera device");
            return null;
        }
    }

    /**
     * Prefers the Camera2 API whenever the device supports it.
     */
    private void initCameraEnumerator() {
        if (Camera2Enumerator.isSupported(this.context)) {
            this.cameraEnumerator = new Camera2Enumerator(this.context);
            LogUtil.i("BRTC-Impl", "Use Camera2 API.");
        } else {
            this.cameraEnumerator = new Camera1Enumerator(true);
            LogUtil.i("BRTC-Impl", "Does not support Camera2 API, use Camera1 instead");
        }

    }

    /**
     * Builds the publish config and fills defaults for null settings: every audio processing
     * switch on except the AEC dump, Opus at bandwidth 32, and H264 at 15 fps with one 640x360
     * layer at bitrate 400. A non-null sub config adds a second layer after the main one. hasAudio
     * and hasVideo come from isAudioEnabled and isVideoEnabled.
     */
    private VloudStreamConfig buildStreamConfig(String localStreamId, AudioConfig localAudioConfig, VideoConfig videoConfig, VideoConfig subVideoConfig) {
        VloudStreamConfig.Builder streamBuilder = VloudStreamConfig.Builder.create();
        // The Clear preference keeps resolution when quality must drop; any other preference keeps
        // frame rate.
        streamBuilder.setStreamId(localStreamId).setHasAudio(this.isAudioEnabled()).setHasVideo(this.isVideoEnabled()).setVloudDegradationPreference(this.qosPreference == QosPreference.BRTCVideoQosPreferenceClear ? VloudStreamConfig.VloudDegradationPreference.MAINTAIN_RESOLUTION : VloudStreamConfig.VloudDegradationPreference.MAINTAIN_FRAMERATE);
        Map<String, Boolean> audioConfig = new HashMap();
        audioConfig.put("highpass_filter", localAudioConfig != null ? localAudioConfig.highpassFilter : true);
        audioConfig.put("noise_suppression", localAudioConfig != null ? localAudioConfig.noiseSuppression : true);
        audioConfig.put("echo_cancellation", localAudioConfig != null ? localAudioConfig.echoCancellation : true);
        audioConfig.put("auto_gain_control", localAudioConfig != null ? localAudioConfig.autoGainControl : true);
        audioConfig.put("delay_agnostic_aec", localAudioConfig != null ? localAudioConfig.delayAgnosticAec : true);
        audioConfig.put("aec_dump_file_enable", localAudioConfig != null ? localAudioConfig.aecDumpEnabled : false);
        streamBuilder.setAudioProcessConfig(audioConfig);
        streamBuilder.setAudioNack(true).setAudioProcessing(true);
        if (localAudioConfig == null) {
            streamBuilder.setAudioCodec(AudioConfig.AudioCodec.OPUS.name()).setAudioBandWidth(32);
        } else {
            streamBuilder.setAudioBandWidth(localAudioConfig.bandwidth).setAudioCodec(localAudioConfig.codec.name());
        }

        if (videoConfig == null) {
            streamBuilder.setVideoCodec(VideoConfig.VideoCodec.H264.name()).setFps(VideoConfig.FrameRate.FRAME_RATE_FPS_15.getValue()).addVideoInfo(640, 360, 400);
        } else {
            streamBuilder.addVideoInfo(videoConfig.resolution.width, videoConfig.resolution.height, videoConfig.bitrate);
            streamBuilder.setVideoCodec(videoConfig.codec.name()).setFps(videoConfig.frameRate);
        }

        if (subVideoConfig != null) {
            streamBuilder.addVideoInfo(subVideoConfig.resolution.width, subVideoConfig.resolution.height, subVideoConfig.bitrate);
        }

        return streamBuilder.getConfig();
    }

    /**
     * Returns false if there is no holder or, when a stream must be made, no capturer; if the
     * holder already has a stream it returns true and changes nothing. It needs localUserInfo,
     * which joinRoom sets, to key the volume entry and the audio sink.
     */
    private boolean createLocalStream(VideoCapturer capturer) {
        if (this.localStream == null) {
            Log.e("BRTC-Impl", "Failed to create local stream because base stream object is null.");
            return false;
        } else {
            if (this.localStream.getStream() == null) {
                if (capturer == null) {
                    LogUtil.e("BRTC-Impl", "Failed to create local stream because video capture is null.");
                    return false;
                }

                VideoConfig videoConfig = this.localVideoConfig;
                // Screen sharing uses its own config and keeps its size as given; the camera path
                // first snaps the size to a supported one.
                if (this.screenCapture.isStarted()) {
                    videoConfig = this.screenVideoConfig;
                } else {
                    this.adjustCaptureSize(capturer);
                }

                LogUtil.i("BRTC-Impl", "Create local stream");
                // The chosen config's codec is overwritten, so videoCodec decides the codec
                // whatever the caller's config said.
                videoConfig.codec = this.videoCodec;
                if (this.subVideoConfig != null) {
                    this.subVideoConfig.codec = videoConfig.codec;
                }

                // Each new stream gets a fresh random id, also stored in localStreamId.
                String localStreamId = UUID.randomUUID().toString();
                this.localStreamId = localStreamId;
                // Music quality turns these two off inside localAudioConfig itself, so they stay
                // off for later streams even after the quality changes.
                if (this.audioQuality == AudioQuality.BRTCAudioQualityMusic) {
                    this.localAudioConfig.noiseSuppression = false;
                    this.localAudioConfig.highpassFilter = false;
                }

                VloudStreamConfig config = this.buildStreamConfig(localStreamId, this.localAudioConfig, videoConfig, this.subVideoConfig);
                VloudStream stream = VloudStream.create(config);
                stream.setObserver(this.streamObserver);
                stream.setVideoCapturer(capturer, videoConfig.orientationMode.ordinal());
                stream.setSupportedResolutions(this.cameraSizes);
                stream.setVideoProcessor(this.videoFrameProcessor);
                stream.setMuteImage(this.muteImage, this.muteImageRefreshRate);
                stream.setMaxBitrate(this.audioQuality.getValue());
                this.localStream.setStream(stream);
                // Applies the stored rotation to the new stream; this does nothing while the
                // G-sensor mode is enabled.
                this.setVideoRotation(this.videoRotation);
                // The local volume state starts fresh with each new stream.
                this.volumeInfos.put(this.localUserInfo.getUserId(), new VolumeUtils.VolumeInfo());
                // Called for each captured audio buffer. It reads the data as little-endian 16-bit
                // samples and stores the local user's computed volume back into volumeInfos.
                stream.addAudioSink(new AudioSink() {
                    public void onData(ByteBuffer data, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
                        if (VloudEngine.this.audioCaptureEnabled) {
                            ((Buffer) data).rewind();
                            data.order(ByteOrder.LITTLE_ENDIAN);
                            VolumeUtils.VolumeInfo volumeInfo = VolumeUtils.computeVolume(data.asShortBuffer(), 1, VloudEngine.this.volumeInfos.get(VloudEngine.this.localUserInfo.getUserId()));
                            // Integer division: an audioLevel of 47 gives a level of 4.
                            volumeInfo.level = VloudEngine.this.audioLevel / 10;
                            // When the helper's frame index comes back to 0, one report goes out
                            // with every user's volume in volumeInfos and the largest of them; for
                            // example, volumes 30 and 55 report 55 as the maximum.
                            if (volumeInfo.frameIndex == 0) {
                                int maxVolume = 0;
                                ArrayList<VoiceVolumeInfo> list = new ArrayList();

                                for (Map.Entry<Integer, VolumeUtils.VolumeInfo> entry : VloudEngine.this.volumeInfos.entrySet()) {
                                    if (maxVolume < entry.getValue().volume) {
                                        maxVolume = entry.getValue().volume;
                                    }

                                    list.add(new VoiceVolumeInfo("" + entry.getKey(), entry.getValue().volume));
                                }

                                VloudEngine.this.eventHandler.onUserVoiceVolume(list, maxVolume);
                            }

                            VloudEngine.this.volumeInfos.put(VloudEngine.this.localUserInfo.getUserId(), volumeInfo);
                        }
                    }
                });
            }

            return true;
        }
    }

    /**
     * While the screen is shared it returns screenCapturer, which is still null until the setup
     * handler has made one. Otherwise it returns the cached camera capturer, creating the
     * enumerator and capturer on first use; null means no camera was found.
     */
    private VideoCapturer getVideoCapturer() {
        if (this.screenCapture.isStarted()) {
            return this.screenCapturer;
        }
        if (this.cameraCapturer == null) {
            if (this.cameraEnumerator == null) {
                this.initCameraEnumerator();
            }
            this.cameraCapturer = this.createCameraCapturer(this.cameraEnumerator);
            if (this.cameraCapturer == null) {
                return null;
            }
        }
        return this.cameraCapturer;
    }

    /**
     * The only way to build an engine: runs the constructor, then initClient.
     */
    public static VloudEngine create(RoomJoinParams createParams) {
        VloudEngine engine = new VloudEngine(createParams);
        engine.initClient();
        return engine;
    }

    /**
     * Returns the client's process-wide global config, not this engine's client.
     */
    public VloudClientInstance getVloudClient() {
        return VloudClient.getGlobalConfig();
    }

    /**
     * 判断当前摄像头是否为前置摄像头
     *
     * @return true:是 ；false：否
     */
    public boolean isFrontCamera() {
        return this.cameraFacing == VloudEngine.CameraFacing.FRONT;
    }

    /**
     * 设置本地预览画面镜像
     *
     * @param mode 镜像模式
     */
    public void setLocalMirror(MirrorMode mode) {
        // While no preview view is set, the call is ignored and the mode is not stored, so it is
        // not applied to a later preview.
        if (this.localView != null) {
            this.localMirrorMode = mode;
            this.applyMirror();
        }

    }

    /**
     * 切换摄像头
     *
     * @param isFront true：前置摄像头，false：后置摄像头
     */
    public int switchCamera(boolean isFront) {
        // Switches only when the requested facing differs from the current one. The capturer
        // toggles to the other camera, and cameraFacing changes when the switch callback reports.
        // Returns 0 in every case, including when no capturer exists.
        if (this.cameraFacing == (isFront ? VloudEngine.CameraFacing.FRONT : VloudEngine.CameraFacing.BACK)) {
            LogUtil.d("BRTC-Impl", "Does not need to switch, now is " + this.cameraFacing.toString());
            return 0;
        } else {
            this.doSwitchCamera();

            return 0;
        }
    }

    /**
     * 执行摄像头的切换工作
     */
    public void doSwitchCamera() {
        // Toggles the open capturer to its other camera; with no capturer, nothing happens.
        if (this.cameraCapturer != null) {
            this.cameraCapturer.switchCamera(this.cameraSwitchHandler);
        }

    }

    /**
     * 停止渲染订阅到的远端画面
     *
     * @param peerId 对方的用户ID
     */
    @Override
    public void stopRemoteView(final String peerId, final int streamType) {
        // Unbinds the user's view on the work thread. The views saved in remoteViews stay, so
        // onStreamAdded binds slot 0 again if the stream comes back.
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(VloudEngine.this.toUid(peerId));
                    if (streamHolder != null) {
                        streamHolder.setView(null, null);
                    }

                }
            });
        }

    }

    /**
     * 设置对端视频画面的填充模式
     *
     * @param peerId 对方的用户ID
     * @param mode   填充模式
     */
    @Override
    public void setRemoteRenderMode(final String peerId, final RenderMode mode) {
        // Applied to the user's holder on the work thread; if the user has no stream yet, the mode
        // is not stored.
        if (this.workHandler != null) {
            final int userId = this.toUid(peerId);
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(userId);
                    if (streamHolder != null) {
                        streamHolder.setFillMode(mode);
                    }
                }
            });
        }

    }

    /**
     * 设置远端画面的镜像模式
     *
     * @param peerId       对端id
     * @param streamType 流大小
     * @param mode         镜像设置
     */
    @Override
    public void setRemoteMirror(String peerId, StreamType streamType, MirrorType mode) {
        // Applied right away, on the calling thread, to the view saved by startRemoteView for that
        // stream type. Only horizontal mirroring is set, and any type other than big or sub
        // changes nothing.
        if (this.remoteViews.containsKey(peerId)) {
            BRTCVideoView[] views = this.remoteViews.get(peerId);
            BRTCVideoView renderView = null;
            if (streamType == StreamType.BRTCVideoStreamTypeBig) {
                renderView = views[0];
            } else if (streamType == StreamType.BRTCVideoStreamTypeSub) {
                renderView = views[1];
            }

            if (renderView != null) {
                boolean mirrorHorizontal = mode == MirrorType.BRTCVideoMirrorTypeEnable;
                renderView.setMirror(mirrorHorizontal, false);
            }
        }

    }

    /**
     * 开启屏幕录制
     *
     * @param config  设置屏幕捕捉视频质量，包括分辨率、码率等配置
     * @param options 屏幕捕捉配置，包括悬浮视图
     */
    @Override
    public void startScreenCapture(VideoConfig config, ScreenShareOptions options) {
        // Disables the orientation monitor, stores a non-null config for screen streams, shows the
        // floating view if one is given, and starts capture. options must not be null. Only the
        // unsupported-OS code is reported as an error.
        if (this.screenCapture != null) {
            this.orientationMonitor.disable();
            if (config != null) {
                this.screenVideoConfig = config;
            }

            View floatingView = options.floatingView;
            if (floatingView != null) {
                this.screenCapture.showFloatingView(floatingView);
            }

            BRTCScreenCapture.ErrorCode errorCode = this.screenCapture.start();
            if (BRTCScreenCapture.ErrorCode.NO_ERROR != errorCode && BRTCScreenCapture.ErrorCode.OS_VERSION_UNSUPPORT == errorCode) {
                this.reportError(-1309);
            }

        }
    }

    @Override
    public void setRemoteViewRotation(final String peerId, final int rotation) {
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(VloudEngine.this.toUid(peerId));
                    if (streamHolder != null) {
                        streamHolder.setRotation(rotation);
                    }

                }
            });
        }

    }

    /**
     * 禁用或开启本地视频画面
     *
     * @param mute 禁用或开启本地视频画面。
     */
    @Override
    public void muteLocalVideo(final boolean mute) {
        // Muting always goes ahead, while unmuting needs isVideoEnabled() and otherwise reports an
        // error. On the work thread the state change, the stream's video switch and the
        // first-frame report run in that order; the report fires on every call while the stream is
        // ready, mutes included.
        LogUtil.i("BRTC-Impl", "muteLocalVideo: " + mute);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    if (mute || VloudEngine.this.isVideoEnabled()) {
                        if (VloudEngine.this.localStream == null) {
                            return;
                        }

                        StreamState streamState = VloudEngine.this.localStream.getStreamState();
                        if (streamState == null) {
                            return;
                        }

                        // This may publish or unpublish the stream before its video track is
                        // switched.
                        VloudEngine.this.muteLocalStream(streamState, false, mute);
                        VloudStream stream = VloudEngine.this.localStream.getStream();
                        if (stream != null) {
                            try {
                                stream.enableVideo(!mute);
                            } catch (IllegalStateException ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (VloudEngine.this.localStream.isReady()) {
                            VloudEngine.this.eventHandler.onSendFirstLocalVideoFrame(VloudEngine.this.localUserInfo.getUserId());
                        }

                        VloudEngine.this.localVideoMuted = mute;
                    } else {
                        VloudEngine.this.reportError(-1314);
                    }

                }
            });
        }

    }

    /**
     * 设置本地音频质量
     *
     * @param audioQuality 音频质量
     */
    @Override
    public void startLocalAudio(AudioQuality audioQuality) {
        // Only records the quality and turns on volume reporting; the quality reaches a stream
        // when the next one is created.
        LogUtil.i("BRTC-Impl", "startLocalAudio: " + audioQuality);
        this.audioQuality = audioQuality;
        this.audioCaptureEnabled = true;
    }

    /**
     * 设置房间事件监听
     *
     * @param listener 监听器
     */
    @Override
    public void setEventCallback(EventCallbacks listener) {
        // Wraps the listener with mainHandler in a RoomEventHandler, which also becomes the screen
        // capture helper's listener when that helper exists.
        this.eventHandler = new RoomEventHandler(this.mainHandler, listener);
        if (this.screenCapture != null) {
            this.screenCapture.setListener(this.eventHandler);
        }

    }

    @Override
    public void stopLocalAudio() {
        LogUtil.i("BRTC-Impl", "stopLocalAudio");
        // Only stops computing and reporting volumes; the stream's audio is not changed here.
        this.audioCaptureEnabled = false;
    }

    @Override
    public void setLocalRenderMode(final RenderMode mode) {
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    if (VloudEngine.this.localStream != null) {
                        VloudEngine.this.localStream.setFillMode(mode);
                        VloudEngine.this.lastRenderMode = mode;
                    }

                }
            });
        }

    }

    /**
     * 停止订阅（观看）指定对象的视频
     *
     * @param peerId  对方的用户ID
     * @param isMuted true:停止拉取 false:开始拉取(默认)
     */
    @Override
    public void muteRemoteVideo(final String peerId, final boolean isMuted) {
        // Runs on the work thread. The all-videos mute overrides an unmute, but the requested
        // value is still stored in remoteVideoMuteStates so it applies if the user's stream is
        // added again. If the user has no stream yet, the task returns and nothing is stored.
        final int uid = this.toUid(peerId);
        LogUtil.i("BRTC-Impl", "muteRemoteVideoStream, uid:" + uid + ", mute:" + isMuted);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(uid);
                    if (streamHolder == null) {
                        LogUtil.w("BRTC-Impl", "Not found stream info by id(" + uid + "), cannot set video mute state");
                        return;
                    }

                    boolean mute = VloudEngine.this.allRemoteVideoMuted ? true : isMuted;
                    VloudEngine.this.muteRemoteVideoStream(streamHolder, mute);
                    VloudEngine.this.remoteVideoMuteStates.put(uid, isMuted);
                    // remoteVideoMuteStates was just set to isMuted, so this compares the recorded
                    // value with the request; either way reportedVideoMuteStates ends up holding
                    // isMuted.
                    if (VloudEngine.this.reportedVideoMuteStates.containsKey(uid) && VloudEngine.this.remoteVideoMuteStates.containsKey(uid) && VloudEngine.this.reportedVideoMuteStates.get(uid).equals(VloudEngine.this.remoteVideoMuteStates.get(uid))) {
                        return;
                    }

                    VloudEngine.this.reportedVideoMuteStates.put(uid, isMuted);
                }
            });
        }

    }

    /**
     * 设置本地视频画面的旋转角度，重力感应开启时不生效
     *
     * @param rotation 旋转角度
     */
    @Override
    public void setVideoRotation(VideoRotation rotation) {
        // Stored and applied only while the G-sensor mode is disabled; 0 and any rotation not
        // listed map to KVideoRotation_0. createLocalStream calls this again so each new stream
        // gets the stored rotation.
        if (this.gSensorMode == GSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            this.videoRotation = rotation;
            if (this.localStream != null) {
                VloudStream stream = this.localStream.getStream();
                if (stream != null) {
                    VloudStream.Rotation streamRotation = VloudStream.Rotation.KVideoRotation_0;
                    if (rotation == VideoRotation.BRTCVideoRotation_90) {
                        streamRotation = VloudStream.Rotation.KVideoRotation_90;
                    } else if (rotation == VideoRotation.BRTCVideoRotation_180) {
                        streamRotation = VloudStream.Rotation.KVideoRotation_180;
                    } else if (rotation == VideoRotation.BRTCVideoRotation_270) {
                        streamRotation = VloudStream.Rotation.KVideoRotation_270;
                    }

                    stream.setRotation(streamRotation);
                }
            }
        }

    }

    /**
     * 离开房间
     */
    @Override
    public void leaveRoom() {
        // Reason 0 is passed through to onExitRoom.
        this.exitRoom(0);
    }

    /**
     * 设置扩展选项
     *
     * @param extOptions json格式，支持 brtc.audio.config、brtc.video.params、brtc.field.trials、
     *                   brtc.global.config、brtc.app.config
     */
    @Override
    public void parseExtParams(String extOptions) {
        // Expects a JSON object of named sections, each itself an object; section names match
        // without regard to case, and unknown names are skipped. A JSON error stops parsing but
        // keeps the sections already applied; the constructor calls this before initClient.
        if (extOptions != null && !extOptions.isEmpty()) {
            try {
                JSONObject extOptionsJsonObject = new JSONObject(extOptions);
                Iterator<String> sectionNames = extOptionsJsonObject.keys();

                while (sectionNames.hasNext()) {
                    String item = sectionNames.next();
                    JSONObject config = extOptionsJsonObject.getJSONObject(item);
                    LogUtil.i("BRTC-Impl", "extParams, (" + item + ")=(" + config.toString() + ")");
                    // Each key sets only the switch it names. The builtIn keys change process-wide
                    // client settings at once, while the rest wait for the next local stream.
                    if (item.compareToIgnoreCase("brtc.audio.config") == 0) {
                        if (this.localAudioConfig == null) {
                            this.localAudioConfig = new AudioConfig();
                        }

                        if (config instanceof JSONObject) {
                            if (config.has("aec")) {
                                this.localAudioConfig.echoCancellation = config.getBoolean("aec");
                            }

                            if (config.has("ns")) {
                                this.localAudioConfig.noiseSuppression = config.getBoolean("ns");
                            }

                            if (config.has("agc")) {
                                this.localAudioConfig.autoGainControl = config.getBoolean("agc");
                            }

                            if (config.has("highpass_filter")) {
                                this.localAudioConfig.highpassFilter = config.getBoolean("highpass_filter");
                            }

                            if (config.has("daaec")) {
                                this.localAudioConfig.delayAgnosticAec = config.getBoolean("daaec");
                            }

                            if (config.has("builtInaec")) {
                                VloudClient.setUseHardwareAec(config.getBoolean("builtInaec"));
                            }

                            if (config.has("builtInns")) {
                                VloudClient.setUseHardwareNs(config.getBoolean("builtInns"));
                            }

                            if (config.has("builtInagc")) {
                                VloudClient.setUseHardwareAgc(config.getBoolean("builtInagc"));
                            }

                            if (config.has("aec_dump_enable")) {
                                this.localAudioConfig.aecDumpEnabled = config.getBoolean("aec_dump_enable");
                            }

                            // A device matches when an entry equals manufacturer and model joined
                            // with no space, e.g. maker "Maker" with model "M1" needs the entry
                            // "MakerM1"; a match turns hardware AEC on whatever builtInaec said.
                            if (config.has("android_builtinaec_whitelist")) {
                                JSONArray jsonArray = config.getJSONArray("android_builtinaec_whitelist");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        String modelName = jsonArray.getString(i);
                                        if (modelName != null && modelName.equals(Build.MANUFACTURER + Build.MODEL)) {
                                            VloudClient.setUseHardwareAec(true);
                                            break;
                                        }
                                    }
                                }
                            }

                            // This check runs after daaec, so a listed device has delay-agnostic
                            // AEC off even if daaec asked for it.
                            if (config.has("android_daaec_blacklist")) {
                                JSONArray jsonArray = config.getJSONArray("android_daaec_blacklist");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        String modelName = jsonArray.getString(i);
                                        if (modelName != null && modelName.equals(Build.MANUFACTURER + Build.MODEL)) {
                                            this.localAudioConfig.delayAgnosticAec = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        LogUtil.i("BRTC-Impl", "Set extra audio params, current config: " + this.localAudioConfig.toString());
                    }

                    if (item.compareToIgnoreCase("brtc.video.params") == 0 && config instanceof JSONObject) {
                        // local_mirror goes through setLocalMirror, so it is dropped while no
                        // preview view exists, as during construction.
                        if (config.has("local_mirror")) {
                            int localMirrorIndex = config.getInt("local_mirror");
                            this.setLocalMirror(new MirrorMode(localMirrorIndex));
                        }

                        // enc_mirror 0 to 3 selects none, horizontal, vertical or both and applies
                        // at once to a current stream; other values keep the previous mode but
                        // still reapply it.
                        if (config.has("enc_mirror")) {
                            int encMirrorIndex = config.getInt("enc_mirror");
                            if (encMirrorIndex == 0) {
                                this.encoderMirrorMode = VloudStream.MirrorMode.NO_MIRROR;
                            } else if (encMirrorIndex == 1) {
                                this.encoderMirrorMode = VloudStream.MirrorMode.HORIZON_MIRROR;
                            } else if (encMirrorIndex == 2) {
                                this.encoderMirrorMode = VloudStream.MirrorMode.VERTICAL_MIRROR;
                            } else if (encMirrorIndex == 3) {
                                this.encoderMirrorMode = VloudStream.MirrorMode.HORIZON_VERTICAL_MIRROR;
                            }

                            if (this.localStream != null) {
                                VloudStream stream = this.localStream.getStream();
                                if (stream != null) {
                                    stream.setMirrorMode(this.encoderMirrorMode);
                                }
                            }
                        }

                        // codec_name 0 is H264 and 1 is VP8; other values keep the codec. The
                        // change takes effect at the next stream creation.
                        if (config.has("codec_name")) {
                            int codecName = config.getInt("codec_name");
                            if (codecName == 0) {
                                this.videoCodec = VideoConfig.VideoCodec.H264;
                            } else if (codecName == 1) {
                                this.videoCodec = VideoConfig.VideoCodec.VP8;
                            }
                        }

                        // Adds each listed model to the encoder factory's shared exception set,
                        // skipping models already in it.
                        if (config.has("android_hardware_encode_blacklist")) {
                            JSONArray jsonArray = config.getJSONArray("android_hardware_encode_blacklist");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    String modelName = jsonArray.getString(i);
                                    if (!HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.contains(modelName)) {
                                        HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.add(modelName);
                                    }
                                }
                            }
                        }
                    }

                    if (item.compareToIgnoreCase("brtc.field.trials") == 0 && config instanceof JSONObject) {
                        Iterator<String> trialKeys = config.keys();

                        // Each key and its value are joined into one field-trial string; for
                        // example, key "A/" with value "Enabled/" gives "A/Enabled/".
                        while (trialKeys.hasNext()) {
                            String key = trialKeys.next();
                            if (config.has(key)) {
                                String value = config.getString(key);
                                LogUtil.i("BRTC-Impl", "Add field trial: " + key + ", value:" + value);
                                VloudClient.setFieldTrials(key + value);
                            }
                        }
                    }

                    if (item.compareToIgnoreCase("brtc.global.config") == 0 && config instanceof JSONObject) {
                        // enable matters only before initClient decides whether to install the log
                        // sink; level is read by the sink on every line, so it takes effect at any
                        // time.
                        if (config.has("native_log")) {
                            JSONObject nativeLog = config.getJSONObject("native_log");
                            if (nativeLog != null) {
                                Iterator<String> logKeys = nativeLog.keys();

                                while (logKeys.hasNext()) {
                                    String key = logKeys.next();
                                    if (key.compareToIgnoreCase("enable") == 0) {
                                        this.nativeLogEnabled = nativeLog.getBoolean(key);
                                    } else if (key.compareToIgnoreCase("level") == 0) {
                                        this.nativeLogLevel = LogLevelUtils.fromValue(nativeLog.getInt(key));
                                    }
                                }
                            }
                        }

                        // Each entry needs Codec and MaxCount; if either is missing it throws and
                        // ends parsing.
                        if (config.has("hw_dec_limit")) {
                            JSONArray jsonArray = config.getJSONArray("hw_dec_limit");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject limit = jsonArray.getJSONObject(i);
                                    if (limit != null) {
                                        String codecName = limit.getString("Codec");
                                        int maxLimit = limit.getInt("MaxCount");
                                        LogUtil.i("BRTC-Impl", "Set video hardware decoder max instance count: " + codecName + "," + maxLimit);
                                        VloudClient.setMaxHardwareDecoderLimit(codecName, maxLimit);
                                    }
                                }
                            }
                        }
                    }

                    // The comment is stored for joinRoom's custom info and, when a client exists,
                    // sent to it at once.
                    if (item.compareToIgnoreCase("brtc.app.config") == 0 && config.has("comments")) {
                        String comments = this.appComment = config.getString("comments");
                        if (this.vloudClient != null) {
                            this.vloudClient.setComments(comments);
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * @param mute true:静音  false:取消
     */
    @Override
    public void muteAllRemoteAudio(final boolean mute) {
        // Sets the global flag and applies it to every current remote stream on the work thread;
        // onStreamAdded applies it to later streams. Each stream id is parsed with
        // Integer.parseInt, so it must be numeric or the task throws NumberFormatException.
        LogUtil.i("BRTC-Impl", "muteAllRemoteAudio: " + mute);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudEngine.this.allRemoteAudioMuted = mute;

                    for (Map.Entry<Integer, VloudStreamHolder> entry : VloudEngine.this.remoteStreams.entrySet()) {
                        VloudEngine.this.muteRemoteAudioStream(entry.getValue(), mute);
                        String streamId = entry.getValue().getStreamState().getId();
                        if (!VloudEngine.this.remoteAudioMuteStates.containsKey(streamId)) {
                            VloudEngine.this.remoteAudioMuteStates.put(Integer.parseInt(streamId), mute);
                        }
                    }

                }
            });
        }

    }

    /**
     * 静音指定远端用户的音频
     *
     * @param uid  对方的用户ID
     * @param mute true:静音 false:取消静音
     */
    @Override
    public void muteRemoteAudio(final String uid, boolean mute) {
        // Works like muteRemoteVideo for audio: the global mute overrides an unmute, and the
        // request is kept only for users that already have a stream. It also reports
        // onFirstAudioFrame with the stream's id on every call while the holder is ready.
        LogUtil.i("BRTC-Impl", "muteRemoteAudio: uid:" + uid + ", mute:" + mute + ", isAudioAllMute:" + this.allRemoteAudioMuted);
        if (this.workHandler != null) {
            final boolean isMuteAudio = mute;
            final int userId = this.toUid(uid);
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(userId);
                    if (streamHolder != null) {
                        boolean mute = VloudEngine.this.allRemoteAudioMuted ? true : isMuteAudio;
                        VloudEngine.this.muteRemoteAudioStream(streamHolder, mute);
                        if (streamHolder.isReady()) {
                            VloudEngine.this.eventHandler.onFirstAudioFrame(streamHolder.getStreamState().getId());
                        }

                        VloudEngine.this.remoteAudioMuteStates.put(userId, isMuteAudio);
                        if (VloudEngine.this.reportedAudioMuteStates.containsKey(userId) && VloudEngine.this.remoteAudioMuteStates.containsKey(userId) && VloudEngine.this.reportedAudioMuteStates.get(userId).equals(VloudEngine.this.remoteAudioMuteStates.get(userId))) {
                            return;
                        }

                        VloudEngine.this.reportedAudioMuteStates.put(userId, isMuteAudio);
                    }

                }
            });
        }

    }

    /**
     * 设置辅流视频参数，辅流分辨率需小于主流
     *
     * @param enable true：设置辅流参数，false：清除辅流参数
     * @param config 辅流视频质量，包括分辨率、码率等配置
     */
    @Override
    public int enableEncSmallVideoStream(boolean enable, VideoConfig config) {
        // Returns -1 without a work handler, or when the sub size is not smaller than the main
        // size in both dimensions, though the config is stored anyway. For example, main 1280x720
        // with sub 640x360 returns 0, while sub 1280x360 returns -1. The change reaches the stream
        // only when it is next created.
        if (this.workHandler == null) {
            return -1;
        } else if (!enable) {
            this.subVideoConfig = null;
            return 0;
        } else {
            this.subVideoConfig = config;
            return this.localVideoConfig.resolution.width <= config.resolution.width || this.localVideoConfig.resolution.height <= config.resolution.height ? -1 : 0;
        }
    }

    /**
     * 进入房间
     *
     * @param request 进房参数
     */
    @Override
    public void joinRoom(final JoinRequest request) {
        // On the work thread it clears remote holders and stores the user, room and token, then
        // checks the user before the token and reports an error for the first one missing. request
        // must be a RoomJoinParams, or the cast throws.
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    RoomJoinParams params = (RoomJoinParams) request;
                    VloudEngine.this.remoteStreams.clear();
                    VloudEngine.this.localUserInfo = params.userInfo;
                    VloudEngine.this.roomId = params.roomId;
                    VloudEngine.this.token = params.token;
                    if (params.userInfo == null) {
                        VloudEngine.this.reportError(-3319);
                    } else if (params.token == null) {
                        VloudEngine.this.reportError(-2001);
                    } else {
                        VloudEngine.this.joinConfig = (new JoinConfig.Builder()).setRoomId(params.roomId).setUserId(VloudEngine.this.toUserId(params.userInfo.getUserId())).setPlatform("Android").setVersion("1.0.10").setCustomInfo(VloudEngine.this.buildCustomInfo(VloudEngine.this.appComment)).setVideoLoss(params.videoLoss).setAudioLoss(params.audioLoss).setDownVideoLoss(params.downVideoLoss).setDownAudioLoss(params.downAudioLoss).setVideoFrameRate(params.videoFrameRate).setVideoInterval(params.videoInterval).setAudioInterval(params.audioInterval).setRetryInterval(params.retryInterval).setRetryTimes(params.retryTimes).setProxiesInfo(params.proxiesInfo).create();
                        // A gain of 0 keeps the process-wide gain already set: 10 from initClient,
                        // unless an earlier join changed it.
                        if (params.audioGain != 0.0F) {
                            VloudClient.setAudioGain(params.audioGain);
                        }

                        VloudEngine.this.vloudClient.joinRoom(VloudEngine.this.joinConfig, params.token);
                        VloudEngine.this.inRoom = true;
                        // Each join makes a new local holder with the current localStreamId;
                        // creating a stream replaces that id with a fresh one.
                        VloudEngine.this.localStream = new VloudStreamHolder(VloudEngine.this.toUserId(VloudEngine.this.localUserInfo.getUserId()), VloudEngine.this.localStreamId);
                        VloudEngine.this.volumeInfos.put(VloudEngine.this.localUserInfo.getUserId(), new VolumeUtils.VolumeInfo());
                        // Starts or restarts the two-second statistics loop.
                        VloudEngine.this.reportStatistics();
                        String url = params.snifferUrl;
                        if (url != null && !url.isEmpty()) {
                            VloudEngine.this.sniffer = new VloudSniffer(url);
                            VloudEngine.this.sniffer.start();
                        }

                    }
                }
            });
        }

    }

    /**
     * 更新本地视频配置
     *
     * @param config 视频配置
     */
    @Override
    public void setVideoEncoderParam(final VideoConfig config) {
        // The check compares references, so passing the object already held does nothing, even if
        // it was changed. With a live stream, the config takes effect through release, re-create
        // and publish; without one, it is only stored for the next stream.
        if (this.workHandler != null && this.localVideoConfig != config) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudEngine.this.localVideoConfig = config;
                    if (VloudEngine.this.localStream != null && VloudEngine.this.localStream.getStream() != null) {
                        VloudEngine.this.releaseLocalStream(true);
                        if (!VloudEngine.this.createLocalStream(VloudEngine.this.getVideoCapturer())) {
                            LogUtil.e("BRTC-Impl", "Failed to create local video stream");
                            return;
                        }

                        VloudEngine.this.publishLocalStream();
                    }

                }
            });
        }

    }

    /**
     * 暂停屏幕录制
     */
    @Override
    public void pauseScreenCapture() {
        // Pauses the screen stream and reports it, only while capture is started.
        if (this.screenCapture.isStarted() && this.screenCapture != null) {
            this.screenCapture.pauseScreenStream();
            this.eventHandler.onScreenCapturePaused();
        }

    }

    @Override
    public void startRemoteView(final String peerId, final int streamType, BRTCVideoView view) {
        if (view instanceof BRTCAdaptCanvas) {
            if (this.mainHandler == null) {
                LogUtil.e("BRTC-Impl", "mainHandler is null");
            } else {
                BRTCVideoView[] views;
                if (!this.remoteViews.containsKey(peerId)) {
                    views = new BRTCVideoView[2];
                } else {
                    views = this.remoteViews.get(peerId);
                }

                if (streamType == StreamType.BRTCVideoStreamTypeBig.getValue()) {
                    views[0] = view;
                } else if (streamType == StreamType.BRTCVideoStreamTypeSub.getValue()) {
                    views[1] = view;
                }

                this.remoteViews.put(peerId, views);
                this.mainHandler.post(new AttachViewTask(this, view, peerId, streamType));
            }
        }

    }

    /**
     * 设置系统音量类型
     *
     * @param systemVolumeType 音量类型
     */
    @Override
    public void setSystemVolumeType(SystemVolumeType systemVolumeType) {
        // Auto and VOIP both select communication audio mode with track usage 1; Media selects
        // normal mode with usage 2.
        switch (systemVolumeType) {
            case BRTCSystemVolumeTypeAuto:
            case BRTCSystemVolumeTypeVOIP:
                this.audioModeManager.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                this.vloudClient.setAudioTrackUsage(1);
                break;
            case BRTCSystemVolumeTypeMedia:
                this.audioModeManager.setAudioMode(AudioManager.MODE_NORMAL);
                this.vloudClient.setAudioTrackUsage(2);
                break;
            default:
                break;
        }

    }

    /**
     * 恢复屏幕录制
     */
    @Override
    public void resumeScreenCapture() {
        if (this.screenCapture.isStarted() && this.screenCapture != null) {
            this.screenCapture.resumeScreenStream();
            this.eventHandler.onScreenCaptureResumed();
        }

    }

    @Override
    public void stopLocalPreview() {
        this.orientationMonitor.disable();

        try {
            if (this.localStream == null) {
                return;
            }

            VloudStream stream = this.localStream.getStream();
            if (stream != null) {
                stream.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        this.localStream.setView(null, null);
        if (this.cameraCapturer != null) {
            try {
                this.cameraCapturer.stopCapture();
                this.cameraCapturer = null;
            } catch (Exception ex) {
            }
        }

        this.cameraEnumerator = null;
    }

    /**
     * 停止屏幕录制
     */
    @Override
    public void stopScreenCapture() {
        // Removes the floating view, then stops capture.
        if (this.screenCapture != null) {
            this.screenCapture.removeFloatingView();
            this.screenCapture.stop();
        }

    }

    /**
     * 切换视频流类型
     *
     * @param peerId       订阅的ID
     * @param streamType 视频流的类型
     */
    @Override
    public int selectRemoteStream(final String peerId, final StreamType streamType) {
        if (this.workHandler == null) {
            return -1;
        } else {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudStreamHolder streamHolder = VloudEngine.this.getStreamByUid(VloudEngine.this.toUid(peerId));
                    if (streamHolder != null) {
                        try {
                            VloudStream stream = streamHolder.getStream();
                            if (stream != null) {
                                // Only streams with more than one video layer can switch type.
                                // toggleVideoStream gets 1 for the big stream and 0 otherwise.
                                // Returns 0 as soon as the task is queued.
                                if (stream.getConfig().getVideoStreamCount() > 1) {
                                    streamHolder.setStreamType(streamType);
                                    int effectiveBigStream = streamType == StreamType.BRTCVideoStreamTypeBig ? 1 : 0;
                                    stream.toggleVideoStream(effectiveBigStream);
                                }

                            }
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });
            return 0;
        }
    }

    /**
     * 设置日志级别
     *
     * @param logLevel 日志级别
     */
    @Override
    public void setLogLevel(LogLevel logLevel) {
        // Sets only LogUtil's level; native lines follow nativeLogLevel from ext params.
        LogUtil.setCurrentLevel(LogLevelUtils.toLogUtilLevel(logLevel));
    }

    @Override
    public void setLocalViewRotation(final int rotation) {
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    if (VloudEngine.this.localStream != null) {
                        VloudEngine.this.localStream.setRotation(rotation);
                        VloudEngine.this.lastRotation = rotation;
                    }

                }
            });
        }

    }

    /**
     * 本地视频预览
     *
     * @param isFrontCamera 是否使用前置摄像头
     * @param canvas        预览画布
     */
    @Override
    public void startLocalPreview(final boolean isFrontCamera, final BRTCVideoView canvas) {
        // Order: on the calling thread it sets facing and view, enables the orientation monitor
        // and applies the mirror; the main thread then attaches the canvas; the work thread then
        // creates and starts the stream and binds the render. It needs joinRoom first, since
        // createLocalStream fails without the local holder. A second call reuses the existing
        // stream and starts it again.
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            LogUtil.e("BRTC-Impl", "Wrong canvas type, should be BRTCAdaptCanvas");
        } else {
            this.cameraFacing = isFrontCamera ? VloudEngine.CameraFacing.FRONT : VloudEngine.CameraFacing.BACK;
            this.localView = canvas;
            this.orientationMonitor.enable();
            this.applyMirror();
            if (this.mainHandler == null) {
                return;
            }

            this.mainHandler.post(new Runnable() {
                public void run() {
                    VloudEngine.this.attachCanvas(canvas);
                    if (VloudEngine.this.workHandler == null) {
                        return;
                    }

                    VloudEngine.this.workHandler.post(new Runnable() {
                        public void run() {
                            if (!VloudEngine.this.createLocalStream(VloudEngine.this.getVideoCapturer())) {
                                LogUtil.e("BRTC-Impl", "Failed to create local stream, cannot start preview");
                            } else {
                                try {
                                    VloudEngine.this.localStream.getStream().start();
                                } catch (IllegalStateException ex) {
                                    ex.printStackTrace();
                                }

                                final String uid = String.valueOf(VloudEngine.this.localUserInfo.getUserId());
                                // Reports the first rendered frame's size once, as the big stream's.
                                VloudEngine.this.localStream.setView(((BRTCAdaptCanvas) canvas).getVideoRender(), new VloudEngine.FrameCallbackSink(new VloudEngine.FrameSizeCallback() {
                                    public void onFrameSize(int width, int height) {
                                        VloudEngine.this.eventHandler.onFirstVideoFrame(uid, StreamType.BRTCVideoStreamTypeBig.getValue(), width, height);
                                    }
                                }));
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * 禁用或开启本地音频
     *
     * @param mute 禁用或开启本地音频（麦克风采集）
     */
    @Override
    public void muteLocalAudio(final boolean mute) {
        // The audio counterpart of muteLocalVideo: unmuting needs isAudioEnabled() and otherwise
        // reports an error, and onSendFirstLocalAudioFrame fires on every call while the stream is
        // ready.
        LogUtil.i("BRTC-Impl", "muteLocalAudio: " + mute);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    if (mute || VloudEngine.this.isAudioEnabled()) {
                        if (VloudEngine.this.localStream == null) {
                            return;
                        }

                        StreamState streamState = VloudEngine.this.localStream.getStreamState();
                        if (streamState == null) {
                            return;
                        }

                        VloudEngine.this.muteLocalStream(streamState, true, mute);
                        VloudStream stream = VloudEngine.this.localStream.getStream();
                        if (stream != null) {
                            try {
                                stream.enableAudio(!mute);
                            } catch (IllegalStateException ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (VloudEngine.this.localStream.isReady()) {
                            VloudEngine.this.eventHandler.onSendFirstLocalAudioFrame();
                        }

                        VloudEngine.this.localAudioMuted = mute;
                    } else {
                        VloudEngine.this.reportError(-1317);
                    }

                }
            });
        }

    }

    /**
     * 停止接收所有远端视频流
     *
     * @param mute 禁用或开启远端视频流接收
     */
    @Override
    public void muteAllRemoteVideo(final boolean mute) {
        // Sets the global flag and applies it to every current remote stream. Unmuting enables all
        // of them, including those muted one by one, while remoteVideoMuteStates keeps those
        // requests for streams added later.
        LogUtil.i("BRTC-Impl", "muteAllRemoteVideoStreams: " + mute);
        if (this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    VloudEngine.this.allRemoteVideoMuted = mute;

                    for (Map.Entry<Integer, VloudStreamHolder> entry : VloudEngine.this.remoteStreams.entrySet()) {
                        VloudEngine.this.muteRemoteVideoStream(entry.getValue(), mute);
                    }

                }
            });
        }

    }

    /**
     * 销毁引擎
     */
    @Override
    public void destroy() {
        // Queues the client teardown on the work thread behind pending tasks, then removes the
        // stats task, quits the screen setup thread and calls the base destroy. After the queued
        // task runs, eventHandler and remoteStreams are null.
        LogUtil.i("BRTC-Impl", "destroy");
        if (this.workThread != null && this.workHandler != null) {
            this.workHandler.post(new Runnable() {
                public void run() {
                    if (VloudEngine.this.sniffer != null) {
                        VloudEngine.this.sniffer.stop();
                        LogUtil.i("BRTC-Impl", "VloudSniffer stopped");
                    }

                    if (VloudEngine.this.vloudClient != null) {
                        VloudClient.destroy(VloudEngine.this.vloudClient);
                        VloudEngine.this.vloudClient = null;
                        LogUtil.i("BRTC-Impl", "VloudClient destroy finished");
                    }

                    // Globals are uninitialised after the client is destroyed, the reverse of
                    // initClient's order.
                    VloudClient.uninitGlobals();
                    VloudEngine.this.remoteStreams.clear();
                    VloudEngine.this.remoteStreams = null;
                    VloudEngine.this.eventHandler = null;
                }
            });
            this.workHandler.removeCallbacks(this.statsTask);
        }

        if (this.screenSetupThread != null) {
            this.screenSetupThread.quitSafely();
        }

        super.destroy();
    }

    /**
     * The label is what toString returns, and it appears in log lines.
     */
    public static enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id = 0;
        private String type = "";

        private CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return this.id;
        }

        public String toString() {
            return this.type;
        }
    }

    /**
     * Calls the callback only for the first frame, with its rotated size; for example, a 640x480
     * frame with 90-degree rotation reports 480x640.
     */
    static class FrameCallbackSink implements VideoSink {
        private VloudEngine.FrameSizeCallback callback;
        private boolean firstFrameReported;

        FrameCallbackSink(VloudEngine.FrameSizeCallback callback) {
            this.callback = callback;
            this.firstFrameReported = false;
        }

        public void onFrame(VideoFrame videoFrame) {
            if (!this.firstFrameReported) {
                this.callback.onFrameSize(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
            }

            this.firstFrameReported = true;
        }
    }

    /**
     * Holds the engine weakly, so the listener does not keep it alive; readings that arrive after
     * the engine is collected are dropped.
     */
    private static class OrientationMonitor extends OrientationEventListener {
        private WeakReference<VloudEngine> engine;
        /**
         * Starting at -1 makes the first known reading always count as a change.
         */
        public int lastOrientation = -1;

        OrientationMonitor(Context context, VloudEngine engine) {
            super(context);
            this.engine = new WeakReference(engine);
        }

        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN, reported when the device lies flat, is ignored.
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                int rotation;
                // Groups degrees into codes: 0 to 45 and 316 to 359 give 1, 46 to 135 give 2, 136
                // to 225 give 3, and 226 to 315 give 0; for example, 100 gives 2. Only a change of
                // code reaches the engine.
                if (orientation <= 45) {
                    rotation = 1;
                } else if (orientation <= 135) {
                    rotation = 2;
                } else if (orientation <= 225) {
                    rotation = 3;
                } else if (orientation <= 315) {
                    rotation = 0;
                } else {
                    rotation = 1;
                }

                if (this.lastOrientation != rotation) {
                    this.lastOrientation = rotation;
                    VloudEngine engine = this.engine.get();
                    if (engine != null) {
                        engine.getDisplayRotation();
                        engine.updateRotation(this.lastOrientation);
                    }
                }
            }

        }
    }
}
