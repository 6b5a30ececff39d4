package com.nj.baijiayun.module_common.init;

import android.app.Application;

import com.nj.baijiayun.logger.core.Logger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The common module's start-up work, run once the app starts its first screen.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * @param debug whether Logger.log writes
     */
    public void init(Application application, boolean debug) {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.setDebug(debug);
        // A stream that fails with no error consumer (a failed background fetch) is logged rather
        // than ending the process.
        RxJavaPlugins.setErrorHandler(e -> Logger.error("rx: " + e));
    }
}
