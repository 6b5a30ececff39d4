/*
 * Turns the room's quiz, answer, gift and question messages into typed streams for the playback
 * UI. Nothing is subscribed in the constructor. start() attaches the six message subscriptions and
 * only then calls room.start(), so every message type has a subscriber before the room starts.
 * Gifts accumulate in a list that each gift_send re-emits as a copy. destroy() disposes the
 * subscriptions and forgets the gifts.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPLiveGiftModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The playback's quizzes, answer sheets, gifts and questions from the recorded class's messages:
 * quiz_start and quiz_end (handed on raw), answer_start, answer_end, gift_send (one gift; the
 * stream gives all gifts so far) and question_pull_res (the queue, "list"). start() takes them
 * and starts the class's replay; destroy() stops them.
 */
public class ToolBoxVMImpl implements ToolBoxVM {
    /**
     * The room is only stored here. Subscribing waits for start().
     */
    private final PBRoom room;
    private final PublishSubject<LPJsonModel> quizStart = PublishSubject.create();
    private final PublishSubject<LPJsonModel> quizEnd = PublishSubject.create();
    private final PublishSubject<LPAnswerModel> answerStart = PublishSubject.create();
    private final PublishSubject<LPAnswerEndModel> answerEnd = PublishSubject.create();
    private final PublishSubject<List<LPLiveGiftModel>> giftSend = PublishSubject.create();
    private final PublishSubject<List<LPQuestionPullResItem>> questionQueue = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list grows by one per gift_send until destroy() clears it.
     */
    private final List<LPLiveGiftModel> gifts = new ArrayList<>();

    public ToolBoxVMImpl(PBRoom room) {
        this.room = room;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return quizStart;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return quizEnd;
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return answerStart;
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return answerEnd;
    }

    @Override
    public Observable<List<LPLiveGiftModel>> getObservableOfGiftSend() {
        return giftSend;
    }

    @Override
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue() {
        return questionQueue;
    }

    @Override
    public void start() {
        // Quiz messages are wrapped whole in LPJsonModel rather than parsed into fields. Calling
        // start() a second time without destroy() in between adds a second subscription per
        // message, so each event would be emitted twice.
        disposables.add(room.getObservableOfMessage("quiz_start").map(LPJsonModel::new).subscribe(quizStart::onNext));
        disposables.add(room.getObservableOfMessage("quiz_end").map(LPJsonModel::new).subscribe(quizEnd::onNext));
        disposables.add(room.getObservableOfMessage("answer_start")
                .map(message -> LPJsonUtils.gson.fromJson(message, LPAnswerModel.class)).subscribe(answerStart::onNext));
        disposables.add(room.getObservableOfMessage("answer_end")
                .map(message -> LPJsonUtils.gson.fromJson(message, LPAnswerEndModel.class)).subscribe(answerEnd::onNext));
        disposables.add(room.getObservableOfMessage("gift_send").subscribe(message -> {
            gifts.add(LPJsonUtils.gson.fromJson(message, LPLiveGiftModel.class));
            // A copy is sent so that a subscriber's list is unchanged when the next gift arrives
            // or destroy() clears the list. For example, the third gift emits a list of three.
            giftSend.onNext(new ArrayList<>(gifts));
        }));
        // The TypeToken carries the generic type List<LPQuestionPullResItem> past erasure, so Gson
        // builds LPQuestionPullResItem objects rather than generic maps.
        disposables.add(room.getObservableOfMessage("question_pull_res").subscribe(message -> questionQueue.onNext(
                LPJsonUtils.gson.fromJson(message.get("list"), new TypeToken<List<LPQuestionPullResItem>>() {
                }.getType()))));
        room.start();
    }

    @Override
    public void destroy() {
        // clear() leaves the composite usable, so a later start() can subscribe again, with the
        // gift list starting from empty.
        disposables.clear();
        gifts.clear();
    }
}
