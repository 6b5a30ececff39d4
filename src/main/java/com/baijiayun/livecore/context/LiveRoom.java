package com.baijiayun.livecore.context;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.BaseAdapter;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.OnLiveRoomListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBroadcastBeginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDisableOtherStudentVideoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidChatModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSpeakInviteModel;
import com.baijiayun.livecore.models.roomresponse.LPResShelfUpdateModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWSServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * A live room entered from a join URL (LiveSDK.enterRoom). Its state comes from the room server's
 * messages, the kept ones replayed at login included; its actions go out as messages, which the
 * server relays to the room's other users (or to the one user a message names) and, with a keep
 * key, keeps for later joiners. An action that changes the whole room is applied here too.
 * Observables emit on the network thread, or on the caller's for an action applied here.
 * <p>
 * The room server is the system property live.room.server: its WebSocket address, then backup
 * addresses, comma-separated. The property live.room.kcp ("host:port"), where set, is tried
 * first over KCP.
 * <p>
 * Media goes through the RTC adapter (BJYRtcEngine), which the recorder and the player drive: it
 * joins the room's media with the login answer's webrtc_info when they first need it, and leaves
 * it when the room is left.
 */
public class LiveRoom {
    public static final String SERVER_PROPERTY = "live.room.server";
    public static final String KCP_PROPERTY = "live.room.kcp";

    private final Context context;
    private final Map<String, LPWSServer.ResponseListener> handlers = new LinkedHashMap<>();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final OnlineUserVM onlineUserVM;
    private final SpeakQueueVM speakQueueVM;
    private final MediaVM mediaVM;
    private final ToolBoxVM toolBoxVM;
    private final LPRecorder recorder;
    private final LPPlayer player;
    private final BaseAdapter rtcAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Map<String, Object> webrtcInfo;
    private boolean mediaJoined;
    private LPRoomServer server;
    private LPLaunchListener launchListener;
    private OnLiveRoomListener onLiveRoomListener;
    private String joinUrl;
    private long roomId;
    private LPConstants.LPRoomType roomType;
    private LPConstants.LPMediaType mediaType;
    private boolean autoOpenCamera;
    private boolean mockLive;
    private boolean audition;
    private int webrtcType;
    private LPConstants.LPResolutionType maxVideoDefinition;
    private BJYRtcCommon.BJYEngineType engineType;
    private String replacedUserNumber;
    private List<String> tcpCdnTags = new ArrayList<>();
    private LPUserModel currentUser;
    private LPAdminAuthModel adminAuth;
    private volatile boolean left;
    private volatile boolean classStarted;
    private volatile boolean forbidRaiseHand;
    private volatile boolean forbidAllAudio;
    private final Map<LPConstants.LPForbidChatType, Boolean> forbidChat = new ConcurrentHashMap<>();

    private final PublishSubject<LPError> kickOut = PublishSubject.create();
    private final PublishSubject<ILoginConflictModel> loginConflict = PublishSubject.create();
    private final PublishSubject<Integer> classStart = PublishSubject.create();
    private final PublishSubject<Integer> classEnd = PublishSubject.create();
    private final PublishSubject<Integer> classSwitch = PublishSubject.create();
    private final PublishSubject<LPResRoomForbidChatModel> forbidAllChatStatus = PublishSubject.create();
    private final PublishSubject<Boolean> forbidRaiseHandStatus = PublishSubject.create();
    private final PublishSubject<Boolean> forbidAllAudioStatus = PublishSubject.create();
    private final PublishSubject<Boolean> h5PPTAuth = PublishSubject.create();
    private final PublishSubject<LPResRoomBroadcastBeginModel> broadcastBegin = PublishSubject.create();
    private final PublishSubject<LPResRoomSpeakInviteModel> speakInvite = PublishSubject.create();
    private final PublishSubject<LPAdminAuthModel> adminAuthChange = PublishSubject.create();
    private final PublishSubject<LPResRoomDisableOtherStudentVideoModel> disableOtherStudentVideo = PublishSubject.create();
    private final PublishSubject<LPResShelfUpdateModel> shelfUpdate = PublishSubject.create();
    private final PublishSubject<LPLotteryResultModel> lotteryResult = PublishSubject.create();
    private final PublishSubject<Integer> responderStart = PublishSubject.create();
    private final BehaviorSubject<LPEnterRoomNative.LPHorseLamp> horseLamp = BehaviorSubject.create();

    public LiveRoom(Context context) {
        this.context = context;
        rtcAdapter = BJYRtcEngine.create((Application) context);
        on("login_conflict", LPResRoomLoginConflictModel.class, model -> {
            leave();
            loginConflict.onNext(model);
        });
        on("kick_out", LPJsonModel.class, model -> {
            leave();
            kickOut.onNext(new LPError(LPError.CODE_ERROR_KICK_OUT, "You were removed from the room"));
        });
        on("class_start", LPJsonModel.class, model -> {
            classStarted = true;
            classStart.onNext(1);
        });
        on("class_end", LPJsonModel.class, model -> {
            classStarted = false;
            classEnd.onNext(1);
        });
        on("class_switch", LPJsonModel.class, model -> classSwitch.onNext(1));
        on("forbid_chat", LPResRoomForbidChatModel.class, model -> {
            forbidChat.put(model.type, model.forbid);
            forbidAllChatStatus.onNext(model);
        });
        on("forbid_raise_hand", LPJsonModel.class, model -> {
            forbidRaiseHand = model.data.get("forbid").getAsBoolean();
            forbidRaiseHandStatus.onNext(forbidRaiseHand);
        });
        on("forbid_all_audio", LPJsonModel.class, model -> {
            forbidAllAudio = model.data.get("forbid").getAsBoolean();
            forbidAllAudioStatus.onNext(forbidAllAudio);
        });
        on("h5_ppt_auth", LPJsonModel.class, model -> h5PPTAuth.onNext(model.data.get("auth").getAsBoolean()));
        on("broadcast_begin", LPResRoomBroadcastBeginModel.class, broadcastBegin::onNext);
        on("speak_invite", LPResRoomSpeakInviteModel.class, speakInvite::onNext);
        on("admin_auth", LPAdminAuthModel.class, model -> {
            adminAuth = model;
            adminAuthChange.onNext(model);
        });
        on("disable_other_student_video", LPResRoomDisableOtherStudentVideoModel.class, disableOtherStudentVideo::onNext);
        on("shelf_update", LPResShelfUpdateModel.class, shelfUpdate::onNext);
        on("lottery_result", LPLotteryResultModel.class, lotteryResult::onNext);
        on("responder_start", LPJsonModel.class, model -> responderStart.onNext(1));
        on("horse_lamp", LPEnterRoomNative.LPHorseLamp.class, horseLamp::onNext);
        onlineUserVM = new OnlineUserVM(this);
        speakQueueVM = new SpeakQueueVM(this);
        mediaVM = new MediaVM(this);
        toolBoxVM = new ToolBoxVM(this);
        recorder = new LPRecorder(this);
        player = new LPPlayer(this);
    }

    /**
     * Enters the room the join URL names: its query holds room_id, user_number, user_name and
     * user_role (teacher, assistant, student or visitor; student by default), and may hold group,
     * room_type (an LPRoomType name; Multi by default), replace_user (the number of the user
     * whose camera this client replaces), cdn (the tags of the room's CDN lines, comma-separated)
     * and the room's settings: media_type (an LPMediaType name; Video by default),
     * auto_open_camera, mock_live and audition (true or false; false by default), webrtc_type (0, 1
     * or 2; 1 by default, see getWebrtcType), max_definition (an LPResolutionType name; _720 by
     * default), engine_type (a BJYEngineType name; the native engine, BJY_ENGINE_TYPE_BRTC_VLOUD,
     * by default) and the partner config's enable_switch_mirror_mode (true by default),
     * live_disable_grant_student_brush (0 by default) and customer_default_exception_message.
     * user_number is a whole number: the RTC engine's user id.
     * Steps, the end and errors go to the listener.
     */
    public void enterRoom(String joinUrl, LPLaunchListener listener) {
        this.joinUrl = joinUrl;
        launchListener = listener;
        try {
            Uri uri = Uri.parse(joinUrl);
            String role = uri.getQueryParameter("user_role");
            String group = uri.getQueryParameter("group");
            String type = uri.getQueryParameter("room_type");
            roomId = Long.parseLong(uri.getQueryParameter("room_id"));
            roomType = type == null ? LPConstants.LPRoomType.Multi : LPConstants.LPRoomType.valueOf(type);
            replacedUserNumber = uri.getQueryParameter("replace_user");
            String cdn = uri.getQueryParameter("cdn");
            if (cdn != null) tcpCdnTags = Arrays.asList(cdn.split(","));
            String media = uri.getQueryParameter("media_type");
            mediaType = media == null ? LPConstants.LPMediaType.Video : LPConstants.LPMediaType.valueOf(media);
            autoOpenCamera = Boolean.parseBoolean(uri.getQueryParameter("auto_open_camera"));
            mockLive = Boolean.parseBoolean(uri.getQueryParameter("mock_live"));
            audition = Boolean.parseBoolean(uri.getQueryParameter("audition"));
            String webrtc = uri.getQueryParameter("webrtc_type");
            webrtcType = webrtc == null ? 1 : Integer.parseInt(webrtc);
            String definition = uri.getQueryParameter("max_definition");
            maxVideoDefinition = definition == null ? LPConstants.LPResolutionType._720 : LPConstants.LPResolutionType.valueOf(definition);
            String engine = uri.getQueryParameter("engine_type");
            engineType = engine == null ? BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD : BJYRtcCommon.BJYEngineType.valueOf(engine);
            partnerConfig.enableSwitchMirrorMode = !"false".equals(uri.getQueryParameter("enable_switch_mirror_mode"));
            String brush = uri.getQueryParameter("live_disable_grant_student_brush");
            partnerConfig.liveDisableGrantStudentBrush = brush == null ? 0 : Integer.parseInt(brush);
            partnerConfig.customerDefaultExceptionMessage = uri.getQueryParameter("customer_default_exception_message");
            // A user_number that isn't a whole number is refused here, not when the media joins.
            Integer.parseInt(uri.getQueryParameter("user_number"));
            currentUser = new LPUserModel(uri.getQueryParameter("user_number"), uri.getQueryParameter("user_name"),
                    role == null ? LPConstants.LPUserType.Student : LPConstants.LPUserType.valueOf(role.substring(0, 1).toUpperCase() + role.substring(1)),
                    group == null ? 0 : Integer.parseInt(group));
        } catch (RuntimeException e) {
            // No URL, an opaque one, a missing or malformed room_id, user_number, group, role or setting.
            currentUser = null;
        }
        if (currentUser == null || currentUser.number == null || currentUser.name == null) {
            listener.onLaunchError(new LPError(LPError.CODE_ERROR_JOIN_URL, "The join URL doesn't name the room and the user: " + joinUrl));
            return;
        }
        String addresses = System.getProperty(SERVER_PROPERTY);
        if (addresses == null) {
            listener.onLaunchError(new LPError(LPError.CODE_ERROR_HOST_UNKNOWN, "No room server is set (system property " + SERVER_PROPERTY + ")"));
            return;
        }
        String[] address = addresses.split(",");
        List<LPIpAddress> backups = new ArrayList<>();
        for (int i = 1; i < address.length; i++) {
            backups.add(new LPIpAddress(address[i], null));
        }
        server = new LPRoomServer(address[0], backups, System.getProperty(KCP_PROPERTY), new LPRoomServer.ConnectionListener() {
            @Override
            public void onConnectError(LPError error) {
                launchListener.onLaunchError(error);
            }

            @Override
            public void onConnectionLost() {
                if (!left) {
                    roomError(new LPError(LPError.CODE_ERROR_CONNECTION_LOST, "The connection to the room was lost"));
                }
            }
        });
        for (Map.Entry<String, LPWSServer.ResponseListener> handler : handlers.entrySet()) {
            server.registerResponseListenerAndModel(handler.getValue().clazz, handler.getValue().listener, handler.getKey());
        }
        listener.onLaunchSteps(1, 3);
        login();
    }

    /**
     * Enters this room again over a new connection; the room keeps its subscribers. A room that
     * found no server is entered from its join URL again.
     */
    public void reconnect(LPLaunchListener listener) {
        if (server == null) {
            enterRoom(joinUrl, listener);
            return;
        }
        launchListener = listener;
        login();
    }

    private void login() {
        left = false;
        JsonObject request = new JsonObject();
        request.addProperty("message_type", "login");
        request.addProperty("room_id", roomId);
        request.add("user", LPJsonUtils.toJsonObject(currentUser));
        request.addProperty("check_teacher_unique", LiveSDK.checkTeacherUnique);
        server.login(LPJsonUtils.toString(request), new LPWSServer.OnResponseModelListener<LPResRoomLoginModel>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponseModel(LPResRoomLoginModel model) {
                if (model.code != 0) {
                    server.close();
                    launchListener.onLaunchError(new LPError(model.code, model.message));
                    return;
                }
                currentUser = model.user;
                launchListener.onLaunchSteps(2, 3);
                List<LPUserModel> users = new ArrayList<>(model.userList);
                users.add(currentUser);
                onlineUserVM.setUsers(users);
                webrtcInfo = model.webrtcInfo;
                for (JsonElement message : model.messages) {
                    server.onMessage(null, LPJsonUtils.toString(message.getAsJsonObject()));
                }
                launchListener.onLaunchSteps(3, 3);
                launchListener.onLaunchSuccess(LiveRoom.this);
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
                    roomError(new LPError(LPError.CODE_ERROR_MOBILE_NETWORK, "The room is entered over a mobile network"));
                }
            }
        });
    }

    /**
     * Tells the room listener of the error on the main thread.
     */
    private void roomError(LPError error) {
        mainHandler.post(() -> {
            if (onLiveRoomListener != null) onLiveRoomListener.onError(error);
        });
    }

    /**
     * Joins the room's media (a reconnect keeps it) on the join URL's engine.
     */
    private void joinMedia() {
        mediaJoined = true;
        Map<String, Object> engine = new HashMap<>();
        engine.put("appId", webrtcInfo.get("app_id"));
        engine.put("token", webrtcInfo.get("token"));
        engine.put("engine_type", engineType);
        rtcAdapter.initEngine(engine);
        rtcAdapter.setRtcEngineObserver(new BJYRtcEventObserver() {
            @Override
            public void onLocalStreamStats(LocalStreamStats stats) {
                recorder.onLocalStreamStats(stats);
            }

            @Override
            public void onError(int code, String message) {
                // The screen capture's errors: -1308 it could not start, -7001 the system stopped it.
                if (code == -1308 || code == -7001) {
                    recorder.onScreenCaptureError();
                }
            }

            @Override
            public void onRemoteStreamStats(RemoteStreamStats stats) {
                player.onRemoteStreamStats(stats);
            }

            @Override
            public void onSubscribeResult(int sessionType, String uid) {
                player.onSubscribeResult(sessionType, uid);
            }
        });
        Map<String, Object> join = new HashMap<>();
        join.put("roomid", roomId);
        join.put("uid", currentUser.userId);
        join.put("usernumber", currentUser.number);
        join.put("webrtc_info", webrtcInfo);
        rtcAdapter.joinRoom(join);
    }

    /**
     * Leaves the room: the connection closes, the others see this user go out, and the media is
     * left.
     */
    public void quitRoom() {
        recorder.stopPublishing();
        leave();
    }

    private void leave() {
        left = true;
        speakQueueVM.cancelCountDown();
        if (server != null) {
            server.close();
        }
        mainHandler.post(() -> {
            if (mediaJoined) rtcAdapter.dispose();
            mediaJoined = false;
        });
    }

    /**
     * Routes the room's messages of a type, parsed into the class, to the handler (one per type).
     */
    public <T> void on(String messageType, Class<T> clazz, Consumer<T> handler) {
        LPWSServer.ResponseListener responseListener = new LPWSServer.ResponseListener();
        responseListener.clazz = clazz;
        responseListener.listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponseModel(T model) {
                handler.accept(model);
            }
        };
        handlers.put(messageType, responseListener);
    }

    /**
     * Sends a message of the type with the model's fields. keep (when not null) is the key the
     * server keeps it under for later joiners; to (when not null) the one user to relay it to;
     * self applies it here too, as from this user.
     */
    public void send(String messageType, Object model, String keep, String to, boolean self) {
        JsonObject message = model == null ? new JsonObject() : LPJsonUtils.toJsonObject(model);
        message.addProperty("message_type", messageType);
        if (keep != null) message.addProperty("keep", keep);
        if (to != null) message.addProperty("to", to);
        server.send(message);
        if (self) {
            message.addProperty("from", currentUser.userId);
            server.onMessage(null, LPJsonUtils.toString(message));
        }
    }

    /**
     * Sends {name: value} to all, kept under its type and applied here too.
     */
    public void sendFlag(String messageType, String name, boolean value) {
        JsonObject flag = new JsonObject();
        flag.addProperty(name, value);
        send(messageType, flag, messageType, null, true);
    }

    public void requestClassStart() {
        send("class_start", null, "class", null, true);
    }

    public void requestClassEnd() {
        send("class_end", null, "class", null, true);
    }

    public void requestForbidAllChat(LPConstants.LPForbidChatType type, boolean forbid) {
        LPResRoomForbidChatModel model = new LPResRoomForbidChatModel();
        model.type = type;
        model.forbid = forbid;
        send("forbid_chat", model, "forbid_chat:" + type, null, true);
    }

    public void requestForbidRaiseHand(boolean forbid) {
        sendFlag("forbid_raise_hand", "forbid", forbid);
    }

    public void requestForbidAllAudio(boolean forbid) {
        sendFlag("forbid_all_audio", "forbid", forbid);
    }

    /**
     * Mirrors everyone's video horizontally and vertically, or turns the mirroring off.
     */
    public void requestMirrorMode(boolean horizontal, boolean vertical) {
        LPMirrorModeModel model = new LPMirrorModeModel();
        model.isToAll = true;
        model.horizonMirrorMode = horizontal ? 1 : 0;
        model.verticalMirrorMode = vertical ? 1 : 0;
        send("mirror_mode", model, "mirror_mode", null, true);
    }

    /**
     * Shows the video in the PPT's place (true) or the PPT again.
     */
    public void requestPPTVideoSwitch(boolean switched) {
        sendFlag("ppt_video_switch", "switched", switched);
    }

    public void requestKickOut(String userId) {
        send("kick_out", null, null, userId, false);
    }

    public void requestShelfUpdate(LPResShelfUpdateModel model) {
        send("shelf_update", model, null, null, false);
    }

    /**
     * The listener hears the room's errors (a lost connection, an entry over a mobile network) on
     * the main thread.
     */
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        onLiveRoomListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public long getRoomId() {
        return roomId;
    }

    public LPConstants.LPRoomType getRoomType() {
        return roomType;
    }

    public LPConstants.LPMediaType getRoomMediaType() {
        return mediaType;
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public String getReplacedUserNumber() {
        return replacedUserNumber;
    }

    public boolean isTeacherOrAssistant() {
        return isAdmin() && currentUser.group == 0;
    }

    public boolean isGroupTeacherOrAssistant() {
        return isAdmin() && currentUser.group != 0;
    }

    private boolean isAdmin() {
        return currentUser.type == LPConstants.LPUserType.Teacher || currentUser.type == LPConstants.LPUserType.Assistant;
    }

    public LPAdminAuthModel getAdminAuth() {
        return adminAuth;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    /**
     * Whether the camera opens with the microphone when speaking starts.
     */
    public boolean getAutoOpenCameraStatus() {
        return autoOpenCamera;
    }

    /**
     * The room's media engine: 0 none, 1 the RTC engine, whose links switch between TCP (perhaps
     * through a CDN line) and UDP, 2 WebRTC, whose links don't switch.
     */
    public int getWebrtcType() {
        return webrtcType;
    }

    /**
     * The tags of the room's CDN lines, which TCP links may go through.
     */
    public List<String> getTcpCdnTags() {
        return tcpCdnTags;
    }

    public boolean isMockLive() {
        return mockLive;
    }

    public boolean isAudition() {
        return audition;
    }

    /**
     * The highest camera definition the room allows.
     */
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxVideoDefinition;
    }

    public boolean isClassStarted() {
        return classStarted;
    }

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHand;
    }

    public boolean getForbidAllAudioStatus() {
        return forbidAllAudio;
    }

    public boolean getForbidStatus(LPConstants.LPForbidChatType type) {
        return Boolean.TRUE.equals(forbidChat.get(type));
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    /**
     * The RTC adapter of the room's media, which the recorder and the player drive on the main
     * thread (where its events come); once the room is entered it has joined the media.
     */
    public BaseAdapter getRtcAdapter() {
        if (!mediaJoined && webrtcInfo != null) joinMedia();
        return rtcAdapter;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public MediaVM getMediaVM() {
        return mediaVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public LPRoomServer getRoomServer() {
        return server;
    }

    public Observable<LPError> getObservableOfKickOut() {
        return kickOut;
    }

    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        return loginConflict;
    }

    public Observable<Integer> getObservableOfClassStart() {
        return classStart;
    }

    public Observable<Integer> getObservableOfClassEnd() {
        return classEnd;
    }

    public Observable<Integer> getObservableOfClassSwitch() {
        return classSwitch;
    }

    public Observable<LPResRoomForbidChatModel> getObservableOfForbidAllChatStatus() {
        return forbidAllChatStatus;
    }

    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHandStatus;
    }

    public Observable<Boolean> getObservableOfForbidAllAudioStatus() {
        return forbidAllAudioStatus;
    }

    public Observable<Boolean> getObservableOfH5PPTAuth() {
        return h5PPTAuth;
    }

    public Observable<LPResRoomBroadcastBeginModel> getObservableOfBroadcastBegin() {
        return broadcastBegin;
    }

    public Observable<LPResRoomSpeakInviteModel> getObservableOfSpeakInvite() {
        return speakInvite;
    }

    public Observable<LPAdminAuthModel> getObservableOfAdminAuth() {
        return adminAuthChange;
    }

    public Observable<LPResRoomDisableOtherStudentVideoModel> getObservableOfDisableOtherStudentVideo() {
        return disableOtherStudentVideo;
    }

    public Observable<LPResShelfUpdateModel> getObservableOfShelfUpdate() {
        return shelfUpdate;
    }

    public Observable<LPLotteryResultModel> getObservableOfLottery() {
        return lotteryResult;
    }

    /**
     * The teacher opened a responder: the first student to answer it wins.
     */
    public Observable<Integer> getObservableOfResponderStart() {
        return responderStart;
    }

    /**
     * The room's marquee: the latest one, that kept in the room at entry included, then each new one.
     */
    public Observable<LPEnterRoomNative.LPHorseLamp> getObservableOfHorseLamp() {
        return horseLamp;
    }
}
