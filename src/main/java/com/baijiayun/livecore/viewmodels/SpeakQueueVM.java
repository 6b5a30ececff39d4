/*
 * Tracks this client's view of who applies to speak, who publishes media, who presents and who is
 * mirrored. Each liveRoom.on handler registered in the constructor updates a shared map, set or
 * field from a room message and then pushes the change to a PublishSubject that a getObservableOf
 * method hands out. The request methods go the other way and send messages through liveRoom.send.
 * Because the subjects replay nothing to a later subscriber, the stored maps, sets and fields are
 * the only way to read past state. Across calls, only the countdown of this user's own application
 * is held: requestSpeakApply starts it, and any answer to this user, or a withdrawal, disposes it.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Who applies to speak, who may speak and who publishes media, the presenter and the mirror
 * settings. A speak application and the answer to it share one kept key per user, so a later
 * joiner sees only the latest of them.
 */
public class SpeakQueueVM {
    /**
     * How long an application waits for the teacher's answer.
     */
    public static final int SPEAK_APPLY_SECONDS = 30;

    private final LiveRoom liveRoom;
    /**
     * Pending applications by user id, in arrival order. If a user applies again, the model is
     * updated but the first position is kept, because a LinkedHashMap put on an existing key does
     * not reorder it.
     */
    private final Map<String, IUserModel> applies = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Users now publishing media, by user id. Only media_publish messages fill it, and only
     * requestActiveUsers reads it.
     */
    private final Map<String, IUserModel> activeUsers = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Holds user numbers, not ids. A concurrent key set lets the set handed out by the getter be
     * iterated while the mirror_mode handler changes it.
     */
    private final Set<String> horizontalMirrorModeSet = ConcurrentHashMap.newKeySet();
    private final Set<String> verticalMirrorModeSet = ConcurrentHashMap.newKeySet();
    /**
     * Null until the first presenter_change, and while null isPresenterUser falls back to the
     * teacher. Volatile, so a read on another thread sees the latest value.
     */
    private volatile String presenterId;
    private volatile boolean studentDrawingAuth;
    /**
     * The running countdown of this user's own application. It is null until the first
     * requestSpeakApply.
     */
    private Disposable countDown;

    private final PublishSubject<IUserModel> speakApply = PublishSubject.create();
    private final PublishSubject<IUserModel> speakApplyDeny = PublishSubject.create();
    private final PublishSubject<LPResRoomMediaControlModel> speakResponse = PublishSubject.create();
    private final PublishSubject<LPResRoomMediaControlModel> speakApplyResResult = PublishSubject.create();
    private final PublishSubject<IMediaControlModel> mediaControl = PublishSubject.create();
    private final PublishSubject<Boolean> mediaDeny = PublishSubject.create();
    private final PublishSubject<Boolean> studentDrawingAuthChange = PublishSubject.create();
    private final PublishSubject<List<IUserModel>> activeUserList = PublishSubject.create();
    private final PublishSubject<String> presenterChange = PublishSubject.create();
    private final PublishSubject<String> mixModePresenterChange = PublishSubject.create();
    private final PublishSubject<Boolean> webrtcMode = PublishSubject.create();
    private final PublishSubject<Boolean> stopAsCamera = PublishSubject.create();
    private final PublishSubject<LPMirrorModeModel> mirrorMode = PublishSubject.create();

    public SpeakQueueVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        liveRoom.on("speak_apply", LPResRoomUserModel.class, model -> {
            // A kept application of a user who has left is not pending any more.
            if (liveRoom.getOnlineUserVM().getUserById(model.user.userId) == null) return;
            applies.put(model.user.userId, model.user);
            // Observers get only applications from users still online.
            speakApply.onNext(model.user);
        });
        liveRoom.on("speak_apply_deny", LPResRoomUserModel.class, model -> {
            // Removing an id that is not pending changes nothing, so a denial for a user who never
            // applied still reaches observers.
            applies.remove(model.user.userId);
            // Only this user's own countdown stops. A denial for someone else leaves it running.
            if (isMe(model.user)) cancelCountDown();
            speakApplyDeny.onNext(model.user);
        });
        liveRoom.on("speak_response", LPResRoomMediaControlModel.class, model -> {
            // Any speak_response, agreed or not, ends the user's pending application.
            applies.remove(model.user.userId);
            if (isMe(model.user)) cancelCountDown();
            speakResponse.onNext(model);
        });
        liveRoom.on("media_control", LPResRoomMediaControlModel.class, model -> {
            // media_control messages meant for other users are dropped here.
            if (isMe(model.user)) mediaControl.onNext(model);
        });
        liveRoom.on("media_publish", LPResRoomMediaPublishModel.class, model -> {
            // A publish adds or replaces the user, and a stop removes them. Nothing is pushed
            // here; observers get the list only on requestActiveUsers.
            if (model.publish) {
                activeUsers.put(model.user.userId, model.user);
            } else {
                activeUsers.remove(model.user.userId);
            }
        });
        liveRoom.on("media_deny", LPJsonModel.class, model -> mediaDeny.onNext(true));
        liveRoom.on("student_drawing_auth", LPJsonModel.class, model -> {
            // The field is stored before the push, so isStudentDrawingAuth already returns the new
            // value while observers run.
            studentDrawingAuth = model.data.get("auth").getAsBoolean();
            studentDrawingAuthChange.onNext(studentDrawingAuth);
        });
        liveRoom.on("webrtc_mode", LPJsonModel.class, model -> webrtcMode.onNext(model.data.get("webrtc").getAsBoolean()));
        liveRoom.on("mix_mode_presenter_change", LPJsonModel.class, model -> mixModePresenterChange.onNext(model.data.get("presenter").getAsString()));
        liveRoom.on("as_camera_stop", LPJsonModel.class, model -> stopAsCamera.onNext(true));
        liveRoom.on("presenter_change", LPJsonModel.class, model -> {
            // Stored before the push, so isPresenterUser already uses the new presenter inside an
            // observer.
            presenterId = model.data.get("presenter").getAsString();
            presenterChange.onNext(presenterId);
        });
        liveRoom.on("mirror_mode", LPMirrorModeModel.class, model -> {
            // isToAll rebuilds both sets from the users online now. A single-user message adds or
            // removes one number.
            if (model.isToAll) {
                setAll(horizontalMirrorModeSet, model.horizonMirrorMode);
                setAll(verticalMirrorModeSet, model.verticalMirrorMode);
            } else {
                setOne(horizontalMirrorModeSet, model.userNumber, model.horizonMirrorMode);
                setOne(verticalMirrorModeSet, model.userNumber, model.verticalMirrorMode);
            }
            mirrorMode.onNext(model);
        });
    }

    /**
     * Clears the set and, for mode 1, fills it with the numbers of the users online at this
     * moment, so a user who joins later is not included. Any other mode leaves the set empty.
     */
    private void setAll(Set<String> set, int mode) {
        set.clear();
        if (mode == 1) {
            for (IUserModel user : liveRoom.getOnlineUserVM().getUserList()) {
                set.add(user.getNumber());
            }
        }
    }

    /**
     * Mode 1 adds the number and any other value removes it. Adding a number twice, or removing an
     * absent one, changes nothing.
     */
    private static void setOne(Set<String> set, String number, int mode) {
        if (mode == 1) {
            set.add(number);
        } else {
            set.remove(number);
        }
    }

    private boolean isMe(IUserModel user) {
        return isMe(user.getUserId());
    }

    /**
     * Compares against the current user's id. A null userId just gives false from equals.
     */
    private boolean isMe(String userId) {
        return liveRoom.getCurrentUser().getUserId().equals(userId);
    }

    private LPUserModel me() {
        return (LPUserModel) liveRoom.getCurrentUser();
    }

    /**
     * Applies to speak; the listener counts the seconds until the answer, or the time out.
     */
    public void requestSpeakApply(OnSpeakApplyCountDownListener listener) {
        // The application is sent before the countdown starts. A speak_response or
        // speak_apply_deny for this user cancels the countdown.
        liveRoom.send("speak_apply", new LPResRoomUserModel(me()), "speak:" + me().userId, null, false);
        // Drops the countdown of any earlier application, so two never tick at once.
        cancelCountDown();
        // interval emits 0, 1, 2… one second apart, and take stops after the 30th tick. The
        // listener therefore sees 1 to 30 of 30, then onTimeOut. onTimeOut comes only if all 30
        // ticks ran, because disposing the countdown does not complete it. Errors are ignored.
        countDown = Observable.interval(1, TimeUnit.SECONDS)
                .take(SPEAK_APPLY_SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> listener.onTimeCountDown(second.intValue() + 1, SPEAK_APPLY_SECONDS),
                        error -> {
                        }, listener::onTimeOut);
    }

    /**
     * Withdraws this user's application, or ends the speaking it was granted: an answer that
     * isn't agreed, from this user.
     */
    public void cancelSpeakApply() {
        // Stopping the countdown first means onTimeOut can no longer fire after the withdrawal.
        cancelCountDown();
        // Sends not speaking, with microphone and camera off. It uses the same speak key as the
        // application.
        liveRoom.send("speak_response", new LPResRoomMediaControlModel(me(), false, false, false), "speak:" + me().userId, null, false);
    }

    public void cancelCountDown() {
        // Does nothing if no countdown was started or it has already ended or been disposed.
        LPRxUtils.dispose(countDown);
    }

    /**
     * The teacher's answer to a user's application: agreed, the user speaks with the microphone on.
     */
    public void answerSpeakApply(String userId, boolean agree) {
        // The user is looked up only among those online.
        LPUserModel user = (LPUserModel) liveRoom.getOnlineUserVM().getUserById(userId);
        // agree sets both speaking and the microphone, and the camera stays off. Agreeing sends
        // (true, true, false); refusing sends (false, false, false).
        liveRoom.send("speak_response", new LPResRoomMediaControlModel(user, agree, agree, false), "speak:" + userId, null, true);
    }

    /**
     * Opens or closes a user's microphone and camera; with both closed the user stops speaking.
     */
    public void controlRemoteSpeak(String userId, boolean audioOn, boolean videoOn) {
        LPUserModel user = (LPUserModel) liveRoom.getOnlineUserVM().getUserById(userId);
        // Speaking is derived from the two flags. For example, audio off with video on still
        // speaks; only both off stops speaking.
        liveRoom.send("media_control", new LPResRoomMediaControlModel(user, audioOn || videoOn, audioOn, videoOn), "media_control:" + userId, userId, false);
    }

    /**
     * This user's answer to an invitation to speak: 1 accepts, 0 declines.
     */
    public void sendSpeakInvite(int invite) {
        LPResRoomUserModel model = new LPResRoomUserModel(me());
        // The user model is turned into a JsonObject so the invite field can be added beside its
        // own fields.
        JsonObject answer = LPJsonUtils.toJsonObject(model);
        answer.addProperty("invite", invite);
        liveRoom.send("speak_invite_res", answer, null, null, false);
    }

    /**
     * Lets a student draw on the PPT, or no longer.
     */
    public void requestStudentDrawingAuth(String userId, boolean auth) {
        // Only the flag goes into the message; the student's id is passed to send separately.
        JsonObject model = new JsonObject();
        model.addProperty("auth", auth);
        liveRoom.send("student_drawing_auth", model, null, userId, false);
    }

    public boolean isStudentDrawingAuth() {
        // The last value from a student_drawing_auth message, or false before any arrives.
        return studentDrawingAuth;
    }

    public List<IUserModel> getApplyList() {
        // Iterating a synchronizedMap's values needs the map's own lock. Callers get a snapshot
        // that later changes don't touch.
        synchronized (applies) {
            return new ArrayList<>(applies.values());
        }
    }

    /**
     * Hands the users who publish media to the observable of active users.
     */
    public void requestActiveUsers() {
        // The copy is made under the lock, so a media_publish arriving meanwhile can't disturb the
        // iteration.
        synchronized (activeUsers) {
            activeUserList.onNext(new ArrayList<>(activeUsers.values()));
        }
    }

    /**
     * The user this client stands in for as a camera (join URL's replace_user), while in the room.
     */
    public IUserModel getReplacedUser() {
        // Null when this client replaces nobody. Otherwise the user is found by number among those
        // online, and the result is null while that user is not in the room.
        String number = liveRoom.getReplacedUserNumber();
        return number == null ? null : liveRoom.getOnlineUserVM().getUserByNumber(number);
    }

    public boolean enableAsCamera() {
        // True only while the replaced user is online.
        return getReplacedUser() != null;
    }

    /**
     * Until a presenter is named, the teacher presents.
     */
    public boolean isPresenterUser(IUserModel user) {
        // Read once into a local, so the null check and the equals use the same value even if a
        // presenter_change lands between them. Example: with no presenter named, any teacher is
        // presenter. After presenter_change to "42", only the user with id "42" is presenter,
        // teacher or not. A null user is never presenter.
        String presenter = presenterId;
        return user != null && (presenter == null ? user.getType() == LPConstants.LPUserType.Teacher : presenter.equals(user.getUserId()));
    }

    /**
     * Returns the live set, not a copy, so it changes as mirror_mode messages arrive.
     */
    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    public Observable<IUserModel> getObservableOfSpeakApply() {
        return speakApply;
    }

    public Observable<IUserModel> getObservableOfSpeakApplyDeny() {
        return speakApplyDeny;
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakResponse() {
        return speakResponse;
    }

    /**
     * The room's refusal of this user's agreement to an application, for too many speakers (the
     * room server limits none, so none comes); this user's own answers are not on it.
     */
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyResResult() {
        return speakApplyResResult;
    }

    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    public Observable<Boolean> getObservableOfMediaDeny() {
        return mediaDeny;
    }

    /**
     * Returns the subject itself, so a caller can also push values into it.
     */
    public PublishSubject<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        return studentDrawingAuthChange;
    }

    public Observable<List<IUserModel>> getObservableOfActiveUsers() {
        return activeUserList;
    }

    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public Observable<String> getObservableOfMixModePresenterChange() {
        return mixModePresenterChange;
    }

    public Observable<Boolean> getObservableOfWebrtcMode() {
        return webrtcMode;
    }

    public Observable<Boolean> getObservableOfStopAsCamera() {
        return stopAsCamera;
    }

    public Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        return mirrorMode;
    }
}
