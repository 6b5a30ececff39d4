package com.baijiayun.liveuibase.toolbox.livetimer;

/**
 * The room's timer: the window (View) and what keeps it in step with the room (Presenter).
 */
public interface TimerContract {
    interface View {
        /**
         * "start" (set a timer), "pause" (running, pausable) or "continue" (paused).
         */
        void setButtonState(String state);

        void setTimer(long seconds);

        void showCountDown(boolean countDown);

        void showTimerPause(boolean isPause);

        void showTimerEnd();

        void setPresenter(Presenter presenter);

        void showViewWarning(boolean warning);
    }

    interface Presenter {
        void subscribe();

        void unSubscribe();

        void requestTimerStart(long current, long total, boolean isCountDown);

        void requestTimerPause(long current, long total, boolean isCountDown);

        void requestTimerEnd();
    }
}
