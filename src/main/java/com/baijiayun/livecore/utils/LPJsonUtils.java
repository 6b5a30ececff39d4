/*
 * Converts between JSON text, JsonObject trees and model objects with one shared Gson. Both
 * toJsonObject methods throw when the input is not a JSON object, such as an array or a string.
 */
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON of the room's messages, through Gson.
 */
public class LPJsonUtils {
    public static final Gson gson = new Gson();

    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static JsonObject toJsonObject(Object model) {
        return gson.toJsonTree(model).getAsJsonObject();
    }

    public static String toString(JsonObject jsonObject) {
        return gson.toJson(jsonObject);
    }

    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> clazz) {
        return gson.fromJson(jsonObject, clazz);
    }
}
