package com.baijiayun.liveuibase.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

/**
 * Enters a room while showing its progress. Its view is a progress bar that follows the entry's
 * steps; the caller adds it and removes it at the end.
 */
public class LoadingWindow {
    private final Context context;
    private final FrameLayout view;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadingWindow(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        view.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return view;
    }

    /**
     * Checks the device before entering. The device test is the device-testing screen's, so the
     * entry goes on at once.
     */
    public void checkDevice(EnterRoomListener listener) {
        listener.onEnterRoom();
    }

    /**
     * Enters the room the join URL names, or, given the room, enters it again (a reconnect) and
     * hands back the same room. The listener is called on the main thread.
     */
    public LiveRoom enterRoom(LiveRoom liveRoom, String url, OnLoadingCompleteListener listener) {
        LPLaunchListener launchListener = new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
                mainHandler.post(() -> {
                    progressBar.setMax(totalStep);
                    progressBar.setProgress(step);
                    listener.onLoadingSteps(step, totalStep);
                });
            }

            @Override
            public void onLaunchError(LPError error) {
                mainHandler.post(() -> listener.onLoadingError(error));
            }

            @Override
            public void onLaunchSuccess(LiveRoom room) {
                mainHandler.post(() -> listener.onLoadingComplete(room));
            }
        };
        if (liveRoom != null) {
            liveRoom.reconnect(launchListener);
            return liveRoom;
        }
        return LiveSDK.enterRoom(context, url, launchListener);
    }

    public interface EnterRoomListener {
        void onEnterRoom();
    }
}
