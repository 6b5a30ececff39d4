/*
 * Declares a contract that publishes quiz, answer, gift and question-queue events as RxJava
 * Observables, with start and destroy as its only control calls.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPLiveGiftModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;

import io.reactivex.Observable;

import java.util.List;

public interface ToolBoxVM {
    Observable<LPJsonModel> getObservableOfQuizStart();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<List<LPLiveGiftModel>> getObservableOfGiftSend();

    Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue();

    /**
     * Takes no parameters, and the interface sets no order relative to destroy, so what starting
     * involves is left to the implementation.
     */
    void start();

    void destroy();

}
