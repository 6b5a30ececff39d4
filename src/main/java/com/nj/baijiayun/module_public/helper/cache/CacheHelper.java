/*
 * Serializes values to JSON with a single Gson and stores them in the "cache" preferences file;
 * init must run before put or get, as prefs stays null until then.
 */
package com.nj.baijiayun.module_public.helper.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects across starts as JSON in SharedPreferences.
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();
    private final Gson gson = new Gson();
    private SharedPreferences prefs;

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T get(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        // Gson reads the stored JSON back into the given class, for example a cached
        // HomeBottomTabHelperBean under "bottom_nav_key".
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
