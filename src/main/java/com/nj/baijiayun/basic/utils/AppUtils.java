package com.nj.baijiayun.basic.utils;

import android.app.Application;

/**
 * Holds the application so that code without a Context can reach it.
 */
public class AppUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
