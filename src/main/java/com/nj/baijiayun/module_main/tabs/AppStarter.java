/*
 * Lazily creates one shared instance with double-checked locking; initialize passes the
 * application object and a true flag to the common initializer.
 */
package com.nj.baijiayun.module_main.tabs;

import com.nj.baijiayun.module_common.init.AppInitializer;
import com.nj.baijiayun.module_public.BaseApp;

public class AppStarter {
    private static volatile AppStarter instance;

    public static AppStarter getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating separate instances.
            synchronized (AppStarter.class) {
                if (instance == null) {
                    instance = new AppStarter();
                }
            }
        }
        return instance;
    }


    public void initialize() {
        AppInitializer.getInstance().init(BaseApp.getInstance(), true);
    }
}
