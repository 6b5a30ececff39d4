package com.baijiayun.liveuibase.toolbox.livetimer;

import com.baijiayun.livecore.models.roomresponse.LPResRoomTimerModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Shows the room's timer in the window, each second while it runs, and sends the window's
 * requests to the room: a start resumes the room's paused timer, else starts a new one; a pause
 * keeps the seconds counted. A timer that reaches its total ends in the window with its sound.
 */
public class TimerPresenter implements TimerContract.Presenter {
    private static final String START = "start";
    private static final String PAUSE = "pause";
    private final TimerContract.View view;
    private final ToolBoxVM toolBoxVM;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable tick;

    public TimerPresenter(TimerContract.View view, ToolBoxVM toolBoxVM) {
        this.view = view;
        this.toolBoxVM = toolBoxVM;
    }

    @Override
    public void subscribe() {
        view.setButtonState(START);
        if (toolBoxVM.getTimer() != null) {
            show(toolBoxVM.getTimer());
        }
        disposables.add(toolBoxVM.getObservableOfTimer().observeOn(AndroidSchedulers.mainThread()).subscribe(this::show));
    }

    private void show(LPResRoomTimerModel timer) {
        LPRxUtils.dispose(tick);
        switch (timer.action) {
            case START:
                view.showCountDown(timer.isCountDown);
                view.setButtonState(PAUSE);
                showTime(timer);
                tick = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(second -> showTime(timer));
                break;
            case PAUSE:
                view.showCountDown(timer.isCountDown);
                view.setButtonState("continue");
                showTime(timer);
                break;
            default:
                view.setTimer(0);
                view.setButtonState(START);
        }
    }

    private void showTime(LPResRoomTimerModel timer) {
        long current = Math.min(toolBoxVM.getTimerCurrent(), timer.total);
        view.setTimer(timer.isCountDown ? timer.total - current : current);
        if (current == timer.total && START.equals(timer.action)) {
            LPRxUtils.dispose(tick);
            view.showTimerEnd();
        }
    }

    @Override
    public void unSubscribe() {
        LPRxUtils.dispose(tick);
        disposables.clear();
    }

    @Override
    public void requestTimerStart(long current, long total, boolean isCountDown) {
        LPResRoomTimerModel timer = toolBoxVM.getTimer();
        if (timer != null && PAUSE.equals(timer.action)) {
            toolBoxVM.requestTimerStart(timer.current, timer.total, timer.isCountDown);
        } else {
            toolBoxVM.requestTimerStart(current, total, isCountDown);
        }
    }

    @Override
    public void requestTimerPause(long current, long total, boolean isCountDown) {
        LPResRoomTimerModel timer = toolBoxVM.getTimer();
        toolBoxVM.requestTimerPause(toolBoxVM.getTimerCurrent(), timer.total, timer.isCountDown);
    }

    @Override
    public void requestTimerEnd() {
        toolBoxVM.requestTimerEnd();
    }
}
