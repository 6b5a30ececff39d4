package com.baijiayun.liveuibase.loading;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel.NetState;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel.TestStep;
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingFragment;
import com.baijiayun.liveuibase.utils.NetworkUtils;

/**
 * Enters a room while showing its progress. Its view is a progress bar that follows the entry's
 * steps, and first holds the device check; the caller adds it and removes it at the end.
 */
public class LoadingWindow {
    private final Context context;
    private final FrameLayout view;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadingWindow(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        view.setId(View.generateViewId());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        view.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return view;
    }

    /**
     * Checks the device before entering: the device check (network, camera, speaker, mic) runs in
     * this window's view, and its end goes on to the entry. A check the activity has run before
     * is the re-check. Without an activity to show it in, the entry goes on at once.
     */
    public void checkDevice(EnterRoomListener listener) {
        if (!(context instanceof FragmentActivity)) {
            listener.onEnterRoom();
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        DeviceTestingViewModel viewModel = new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
        viewModel.setContext(activity.getApplicationContext());
        viewModel.setRepeatCheck(viewModel.getTestStepChange().getValue() == TestStep.TestEnd);
        viewModel.setTestStep(TestStep.Start);
        // The network step reruns when the connection changes.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            private NetState state = netState();

            @Override
            public void onAvailable(Network network) {
                post(netState());
            }

            @Override
            public void onLost(Network network) {
                post(NetState.None);
            }

            private void post(NetState newState) {
                if (newState != state) {
                    state = newState;
                    viewModel.getNetState().postValue(newState);
                }
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        DeviceTestingFragment fragment = new DeviceTestingFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment).commitAllowingStateLoss();
        viewModel.getTestStepChange().observe(activity, new Observer<TestStep>() {
            @Override
            public void onChanged(TestStep step) {
                if (step != TestStep.TestEnd) return;
                viewModel.getTestStepChange().removeObserver(this);
                connectivityManager.unregisterNetworkCallback(networkCallback);
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                listener.onEnterRoom();
            }
        });
    }

    private NetState netState() {
        switch (NetworkUtils.getNetworkState(context)) {
            case 0:
                return NetState.None;
            case 1:
                return NetState.Wifi;
            default:
                return NetState.Mobile;
        }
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
