package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPLiveGiftModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;

import j.a.n_2;

import java.util.List;

/**
 * Quiz, answer, gift and question-queue events for playback, each on its own stream. Gifts and
 * queued questions arrive as whole lists per emission. start and destroy are the only lifecycle
 * calls.
 */
public interface ToolBoxVM {
    n_2<LPJsonModel> getObservableOfQuizStart();

    n_2<LPJsonModel> getObservableOfQuizEnd();

    n_2<LPAnswerModel> getObservableOfAnswerStart();

    n_2<LPAnswerEndModel> getObservableOfAnswerEnd();

    n_2<List<LPLiveGiftModel>> getObservableOfGiftSend();

    n_2<List<LPQuestionPullResItem>> getObservableOfQuestionQueue();

    void start();

    void destroy();

}
