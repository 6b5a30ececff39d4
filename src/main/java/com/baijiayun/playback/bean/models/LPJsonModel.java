package com.baijiayun.playback.bean.models;

import com.google.gson.JsonObject;

/**
 * A room message handed on as it came, unparsed.
 */
public class LPJsonModel {
    public JsonObject data;

    public LPJsonModel(JsonObject data) {
        this.data = data;
    }
}
