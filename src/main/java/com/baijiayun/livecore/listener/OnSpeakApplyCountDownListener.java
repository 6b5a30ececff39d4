package com.baijiayun.livecore.listener;

/**
 * The count-down of a pending speak application, once a second on the main thread; onTimeOut when
 * no answer came in time.
 */
public interface OnSpeakApplyCountDownListener {
    void onTimeCountDown(int currentSecond, int totalSecond);

    void onTimeOut();
}
