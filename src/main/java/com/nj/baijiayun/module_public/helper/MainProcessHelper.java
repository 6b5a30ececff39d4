package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.basic.manager.AppActivityManager;
import com.nj.baijiayun.module_public.BaseApp;

/**
 * Setup that only the app's main process needs, after the SDKs.
 */
public class MainProcessHelper {
    public static void init() {
        BaseApp.getInstance().registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
    }
}
