package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's users, this one included, in order of arrival. The room server hands over the whole
 * list at login and then tells of each arrival and departure.
 */
public class OnlineUserVM {
    private final LiveRoom liveRoom;
    private final Map<String, IUserModel> users = Collections.synchronizedMap(new LinkedHashMap<>());
    private final PublishSubject<List<IUserModel>> onlineUser = PublishSubject.create();
    private final PublishSubject<IUserModel> userOut = PublishSubject.create();
    private LPConstants.MediaState audioState = LPConstants.MediaState.Normal;
    private LPConstants.MediaState videoState = LPConstants.MediaState.Normal;

    public OnlineUserVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        liveRoom.on("user_in", LPResRoomUserModel.class, model -> {
            users.put(model.user.userId, model.user);
            onlineUser.onNext(getUserList());
        });
        liveRoom.on("user_out", LPResRoomUserModel.class, model -> {
            // Told while still listed, so an observer can look the user up (by number, say).
            userOut.onNext(model.user);
            users.remove(model.user.userId);
            onlineUser.onNext(getUserList());
        });
    }

    /**
     * The list at login.
     */
    public void setUsers(List<LPUserModel> userList) {
        users.clear();
        for (LPUserModel user : userList) {
            users.put(user.userId, user);
        }
        onlineUser.onNext(getUserList());
    }

    public IUserModel getUserById(String userId) {
        return users.get(userId);
    }

    public IUserModel getUserByNumber(String number) {
        for (IUserModel user : getUserList()) {
            if (user.getNumber().equals(number)) return user;
        }
        return null;
    }

    public List<IUserModel> getUserList() {
        synchronized (users) {
            return new ArrayList<>(users.values());
        }
    }

    public List<IUserModel> getStudentList() {
        List<IUserModel> students = new ArrayList<>();
        for (IUserModel user : getUserList()) {
            if (user.getType() == LPConstants.LPUserType.Student) students.add(user);
        }
        return students;
    }

    /**
     * The whole list is held from the login on, so loading more hands the list on again.
     */
    public void loadMoreUser() {
        onlineUser.onNext(getUserList());
    }

    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return onlineUser;
    }

    public Observable<IUserModel> getObservableOfUserOut() {
        return userOut;
    }

    /**
     * Tells the room the states of this user's microphone and camera.
     */
    public void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState) {
        this.audioState = audioState;
        this.videoState = videoState;
        updateMediaState();
    }

    /**
     * Tells the room the last states again.
     */
    public void updateMediaState() {
        JsonObject state = new JsonObject();
        state.addProperty("user_id", liveRoom.getCurrentUser().getUserId());
        state.addProperty("audio_state", audioState.name());
        state.addProperty("video_state", videoState.name());
        liveRoom.send("media_state", state, "media_state:" + liveRoom.getCurrentUser().getUserId(), null, false);
    }
}
