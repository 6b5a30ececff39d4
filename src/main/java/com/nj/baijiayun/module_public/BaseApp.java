/*
 * Application base that stores itself as a static instance and installs MultiDex. Start-up is
 * split by process: the process named after the package runs initSdk and then
 * MainProcessHelper.init. Any other process runs only onNonMainProcess. Subclasses supply both
 * hooks.
 */
package com.nj.baijiayun.module_public;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.nj.baijiayun.basic.utils.AppUtils;
import com.nj.baijiayun.basic.utils.ProcessUtils;
import com.nj.baijiayun.module_public.helper.MainProcessHelper;

import dagger.android.DaggerApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApp extends DaggerApplication {
    private static BaseApp instance;
    /**
     * A shared, mutable static map. getStartUpMap hands out this same map rather than a copy.
     */
    private static Map<String, Boolean> startUpMap = new HashMap<>(2);

    public static BaseApp getInstance() {
        return instance;
    }

    public static Map<String, Boolean> getStartUpMap() {
        return startUpMap;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in the secondary dex files can be
        // loaded during start-up.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        AppUtils.init(this);
        String processName = ProcessUtils.getProcessName(getApplicationContext());
        if (!getApplicationInfo().packageName.equals(processName)) {//判断不等于默认进程名称
            onNonMainProcess();
            return;
        } else {
            initSdk();
            MainProcessHelper.init();
        }
    }


    public abstract void initSdk();
    protected abstract void onNonMainProcess();
}
