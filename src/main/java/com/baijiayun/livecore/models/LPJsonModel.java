package com.baijiayun.livecore.models;

import com.google.gson.JsonObject;

/**
 * A room message kept as its raw JSON.
 */
public class LPJsonModel extends LPDataModel {
    public JsonObject data;
}
