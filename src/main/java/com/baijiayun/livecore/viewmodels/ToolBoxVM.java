/*
 * Keeps the room's bonus points, timer and questions as the constructor's handlers receive them,
 * and sends the teacher's changes through liveRoom.send. Points are stored as each user's last
 * reported total, and every ranking request computes the ranking from them locally. The timer
 * keeps its last message plus a monotonic-clock anchor, so getTimerCurrent can work out how far a
 * running timer has counted. Questions are kept by id in arrival order, so an answer can be sent
 * on the stored model. The forbid flag is a BehaviorSubject that replays its latest value, while
 * the other subjects reach only current subscribers.
 */
package com.baijiayun.livecore.viewmodels;

import android.os.SystemClock;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBonusPointsRankListModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomQuestionModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomTimerModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's tools: bonus points, the timer and questions.
 */
public class ToolBoxVM {
    private final LiveRoom liveRoom;
    /**
     * Each user's latest total, by user id. A bonus_points message replaces the entry rather than
     * adding to it. User rankings reuse these very items, so their rank field gets written.
     */
    private final Map<String, LPBonusPointsRankListModel.Item> points = new ConcurrentHashMap<>();
    private final PublishSubject<LPBonusPointsRankListModel> bonusPointsRankList = PublishSubject.create();
    private final PublishSubject<LPResRoomTimerModel> timer = PublishSubject.create();
    private final PublishSubject<LPResRoomQuestionModel> question = PublishSubject.create();
    /**
     * Empty until the first question_forbid arrives, which isQuestionForbidden reads as not
     * forbidden.
     */
    private final BehaviorSubject<Boolean> questionForbidStatus = BehaviorSubject.create();
    private final Map<String, LPResRoomQuestionModel> questions = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Read into a local before use, because a new message may replace it at any time.
     */
    private volatile LPResRoomTimerModel timerModel;
    /**
     * The elapsedRealtime at which the timer held its current value, that is, its send time. It
     * uses the monotonic clock so changes to the wall clock don't shift it.
     */
    private volatile long timerReceivedAt;

    public ToolBoxVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        liveRoom.on("bonus_points", LPJsonModel.class, model -> {
            LPBonusPointsRankListModel.Item item = new LPBonusPointsRankListModel.Item();
            item.name = model.data.get("name").getAsString();
            item.group = model.data.get("group").getAsInt();
            item.points = model.data.get("points").getAsInt();
            // Replaces the user's total. The name and group come from the message itself.
            points.put(model.data.get("user_id").getAsString(), item);
        });
        liveRoom.on("timer", LPResRoomTimerModel.class, model -> {
            timerModel = model;
            // Counted from when it was sent, by the wall clock: a kept timer replayed at login has run since.
            timerReceivedAt = SystemClock.elapsedRealtime() - (Schedulers.computation().now(TimeUnit.MILLISECONDS) - model.time);
            timer.onNext(model);
        });
        liveRoom.on("question", LPResRoomQuestionModel.class, model -> {
            // A later message with the same id replaces the model but keeps its place in the list.
            questions.put(model.id, model);
            question.onNext(model);
        });
        liveRoom.on("question_forbid", LPJsonModel.class, model -> {
            questionForbidStatus.onNext(model.data.get("forbid").getAsBoolean());
        });
    }

    /**
     * Gives a user bonus points, adding to those the user has.
     */
    public void requestAwardBonusPoints(String userId, int awarded) {
        // The new total is the stored total plus awarded; for example, 12 stored plus 3 awarded
        // sends 15. The stored entry changes only when a bonus_points message arrives.
        IUserModel user = liveRoom.getOnlineUserVM().getUserById(userId);
        LPBonusPointsRankListModel.Item item = points.get(userId);
        JsonObject model = new JsonObject();
        model.addProperty("user_id", userId);
        model.addProperty("name", user.getName());
        model.addProperty("group", user.getGroup());
        model.addProperty("points", (item == null ? 0 : item.points) + awarded);
        liveRoom.send("bonus_points", model, "bonus_points:" + userId, null, true);
    }

    /**
     * Hands the ranking of the type, at most count entries, to its observable.
     */
    public void requestBonusPointsRankList(LPConstants.BonusPointType type, int count) {
        IUserModel me = liveRoom.getCurrentUser();
        LPBonusPointsRankListModel.Item mine = points.get(me.getUserId());
        List<LPBonusPointsRankListModel.Item> items = new ArrayList<>();
        // TYPE_ALL and TYPE_MY rank users. Any other type ranks groups, each scored as the sum of
        // its members' points.
        if (type == LPConstants.BonusPointType.TYPE_ALL || type == LPConstants.BonusPointType.TYPE_MY) {
            items.addAll(points.values());
        } else {
            // A TreeMap orders the groups by number, so groups with equal points keep that order
            // after the stable sort.
            Map<Integer, LPBonusPointsRankListModel.Item> groups = new TreeMap<>();
            for (LPBonusPointsRankListModel.Item item : points.values()) {
                LPBonusPointsRankListModel.Item group = groups.get(item.group);
                if (group == null) {
                    group = new LPBonusPointsRankListModel.Item();
                    group.group = item.group;
                    groups.put(item.group, group);
                }
                group.points += item.points;
            }
            items.addAll(groups.values());
        }
        // Highest points first. List.sort is stable, so ties keep their prior order.
        items.sort((a, b) -> b.points - a.points);
        LPBonusPointsRankListModel model = new LPBonusPointsRankListModel();
        model.type = type;
        // The user's own total, whatever type is being ranked.
        model.remainPoints = mine == null ? 0 : mine.points;
        model.list = new ArrayList<>();
        for (int i = 0; i < items.size() && model.list.size() < count; i++) {
            LPBonusPointsRankListModel.Item item = items.get(i);
            // The rank is a place in the whole sorted list, including entries the filter skips.
            // For user rankings it is written into the stored items, so the next request
            // overwrites it.
            item.rank = i + 1;
            // TYPE_MY keeps only the stored item of this user, compared by reference.
            // TYPE_MY_GROUP keeps the user's own group. Any other type keeps everything. Example:
            // in TYPE_MY with the user third of five, the list holds one entry with rank 3; count
            // caps only the entries kept.
            boolean own = type == LPConstants.BonusPointType.TYPE_MY ? item == mine
                    : type != LPConstants.BonusPointType.TYPE_MY_GROUP || item.group == me.getGroup();
            if (own) model.list.add(item);
        }
        bonusPointsRankList.onNext(model);
    }

    /**
     * action is "start", "pause" or "end".
     */
    private void requestTimer(String action, long current, long total, boolean isCountDown) {
        LPResRoomTimerModel model = new LPResRoomTimerModel();
        model.action = action;
        model.current = current;
        model.total = total;
        model.isCountDown = isCountDown;
        // Stamped with the wall clock in milliseconds, which receivers use to count the time since
        // sending.
        model.time = Schedulers.computation().now(TimeUnit.MILLISECONDS);
        // Every action shares the key "timer", so each one replaces the last under that key.
        liveRoom.send("timer", model, "timer", null, true);
    }

    public void requestTimerStart(long current, long total, boolean isCountDown) {
        requestTimer("start", current, total, isCountDown);
    }

    public void requestTimerPause(long current, long total, boolean isCountDown) {
        requestTimer("pause", current, total, isCountDown);
    }

    public void requestTimerEnd() {
        // The values are zero, but getTimerCurrent returns 0 for an ended timer without reading
        // them.
        requestTimer("end", 0, 0, false);
    }

    /**
     * The room's timer as last started, paused or ended; null before any.
     */
    public LPResRoomTimerModel getTimer() {
        return timerModel;
    }

    /**
     * The seconds the room's timer has counted: at its last pause, or since its start for a
     * running one.
     */
    public long getTimerCurrent() {
        LPResRoomTimerModel model = timerModel;
        if (model == null || "end".equals(model.action)) return 0;
        if ("pause".equals(model.action)) return model.current;
        // A running timer gives its value at send time plus the whole seconds since. For example,
        // current 60 with an anchor 5400 ms ago gives 65.
        return model.current + (SystemClock.elapsedRealtime() - timerReceivedAt) / 1000;
    }

    public void sendQuestion(String content) {
        LPResRoomQuestionModel model = new LPResRoomQuestionModel();
        // A random UUID serves as both the id and the key suffix, so each question is stored
        // separately and its answer later replaces it under the same key.
        model.id = UUID.randomUUID().toString();
        model.content = content;
        model.user = (LPUserModel) liveRoom.getCurrentUser();
        liveRoom.send("question", model, "question:" + model.id, null, true);
    }

    /**
     * Answers a question (an answer of null keeps its answer) and publishes it to everyone or not.
     */
    public void requestQuestionAnswer(String id, String answer, boolean publish) {
        // The question must already have come through the question handler. The stored model is
        // changed in place, so getQuestionList shows the change at once.
        LPResRoomQuestionModel model = questions.get(id);
        if (answer != null) model.answer = answer;
        model.published = publish;
        liveRoom.send("question", model, "question:" + id, null, true);
    }

    /**
     * The room's questions, in the order they were asked.
     */
    public List<LPResRoomQuestionModel> getQuestionList() {
        synchronized (questions) {
            return new ArrayList<>(questions.values());
        }
    }

    public boolean isQuestionForbidden() {
        // No value yet counts as not forbidden.
        return Boolean.TRUE.equals(questionForbidStatus.getValue());
    }

    public void requestQuestionForbid(boolean forbid) {
        liveRoom.sendFlag("question_forbid", "forbid", forbid);
    }

    public Observable<LPBonusPointsRankListModel> getObservableOfBonusPointsRankList() {
        return bonusPointsRankList;
    }

    public Observable<LPResRoomTimerModel> getObservableOfTimer() {
        return timer;
    }

    public Observable<LPResRoomQuestionModel> getObservableOfQuestion() {
        return question;
    }

    public Observable<Boolean> getObservableOfQuestionForbidStatus() {
        // A new subscriber first gets the latest flag, if one has arrived.
        return questionForbidStatus;
    }
}
