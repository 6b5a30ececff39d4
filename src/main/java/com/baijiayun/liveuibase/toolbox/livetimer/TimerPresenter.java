/*
 * Mirrors the room timer held by ToolBoxVM and forwards the window's requests to it. subscribe
 * shows any current timer, then each update on the main thread, and show picks the running, paused
 * or idle display. A running timer redraws through one self-reposting Runnable on a main-looper
 * Handler until the total is reached, and unSubscribe stops both the Runnable and the
 * subscription.
 */
package com.baijiayun.liveuibase.toolbox.livetimer;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.models.roomresponse.LPResRoomTimerModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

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
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks finds exactly what postDelayed queued.
     */
    private final Runnable tick = this::tick;
    private LPResRoomTimerModel timer;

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
        // Drops any queued tick first, so repeated updates never leave two loops running.
        handler.removeCallbacks(tick);
        this.timer = timer;
        switch (timer.action) {
            case START:
                view.showCountDown(timer.isCountDown);
                view.setButtonState(PAUSE);
                tick();
                break;
            case PAUSE:
                view.showCountDown(timer.isCountDown);
                view.setButtonState("continue");
                showTime();
                break;
            // Any other action shows zero and the start button.
            default:
                view.setTimer(0);
                view.setButtonState(START);
        }
    }

    private void tick() {
        if (showTime()) {
            view.showTimerEnd();
        } else {
            // Reposts itself each second until showTime reports the end.
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * True when the timer has reached its total.
     */
    private boolean showTime() {
        // Clamped to the total. With total 60 and 45 counted, a countdown shows 15 and an elapsed
        // timer shows 45. At 70 counted both stop at 60: the countdown shows 0 and the method
        // returns true.
        long current = Math.min(toolBoxVM.getTimerCurrent(), timer.total);
        view.setTimer(timer.isCountDown ? timer.total - current : current);
        return current == timer.total;
    }

    @Override
    public void unSubscribe() {
        handler.removeCallbacks(tick);
        disposables.clear();
    }

    @Override
    public void requestTimerStart(long current, long total, boolean isCountDown) {
        LPResRoomTimerModel timer = toolBoxVM.getTimer();
        // A paused room timer resumes from its own count, total and mode; the arguments are used
        // only to start a new timer.
        if (timer != null && PAUSE.equals(timer.action)) {
            toolBoxVM.requestTimerStart(timer.current, timer.total, timer.isCountDown);
        } else {
            toolBoxVM.requestTimerStart(current, total, isCountDown);
        }
    }

    @Override
    public void requestTimerPause(long current, long total, boolean isCountDown) {
        LPResRoomTimerModel timer = toolBoxVM.getTimer();
        // The arguments go unused: the count comes from ToolBoxVM, and the total and mode from the
        // room's timer, which must exist here.
        toolBoxVM.requestTimerPause(toolBoxVM.getTimerCurrent(), timer.total, timer.isCountDown);
    }

    @Override
    public void requestTimerEnd() {
        toolBoxVM.requestTimerEnd();
    }
}
