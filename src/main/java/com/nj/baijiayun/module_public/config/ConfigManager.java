package com.nj.baijiayun.module_public.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nj.baijiayun.basic.utils.AppUtils;

/**
 * The app's settings: the API base URL, the H5 pages under it and the signed-in user's token.
 * The base URL comes from the system property "api.base.url", else from R.string.api_base_url.
 */
public class ConfigManager {
    private static final String PREFS = "config";
    private static final String KEY_TOKEN = "token";
    private static final String KNOWN_H5_PATH = "index";
    private static String baseUrl;

    public static void init(String apiBaseUrl) {
        baseUrl = apiBaseUrl.endsWith("/") ? apiBaseUrl : apiBaseUrl + "/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Where the H5 pages live; an H5 path is read relative to it.
     */
    public static String getDefaultH5Path() {
        return baseUrl + "h5/";
    }

    /**
     * The H5 home page, the one H5 path that gets its own tab fragment.
     */
    public static String getKnownH5Path() {
        return KNOWN_H5_PATH;
    }

    public static String getRouterUrl(String router) {
        return getDefaultH5Path() + router;
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
