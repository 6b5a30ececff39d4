package com.nj.baijiayun.module_main.tabs.launcher;

import android.app.Activity;

/**
 * One step of the app's start: start() shows or does its part and calls complete() when done.
 * After release() the step is interrupted and complete() tells no one.
 */
public abstract class PageLauncher {
    protected final Activity activity;
    private OnCompleteListener onCompleteListener;
    private boolean interrupted;

    public interface OnCompleteListener {
        void onComplete();
    }

    public PageLauncher(Activity activity) {
        this.activity = activity;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public abstract void start();

    protected void complete() {
        if (!interrupted && onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void release() {
        interrupted = true;
    }
}
