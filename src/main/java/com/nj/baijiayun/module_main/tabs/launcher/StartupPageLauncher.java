package com.nj.baijiayun.module_main.tabs.launcher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nj.baijiayun.module_main.tabs.AppStarter;
import com.nj.baijiayun.module_main.tabs.HomeTabs;

/**
 * The splash: runs the deferred start-up work and downloads the tab config while the launch
 * background shows, then completes.
 */
public class StartupPageLauncher extends PageLauncher {
    static final long SPLASH_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartupPageLauncher(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        AppStarter.getInstance().initialize();
        HomeTabs.loadBottomTabs();
        handler.postDelayed(this::complete, SPLASH_MILLIS);
    }

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
    }
}
