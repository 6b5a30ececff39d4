/*
 * A room user as both the room server's JSON and local code build it. Gson fills userId from "id"
 * and endType from "end_type". The constructor fills the join-URL fields and group, and the
 * getters expose them through IUserModel.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * A user of the room. The number and name come from the join URL; the id is the room server's.
 */
public class LPUserModel extends LPDataModel implements IUserModel {
    /**
     * A user built by the constructor has a null id until it is filled from the server's data.
     */
    @SerializedName("id")
    public String userId;
    public String number;
    public String name;
    public LPConstants.LPUserType type;
    public int group;
    @SerializedName("end_type")
    public LPConstants.LPEndType endType = LPConstants.LPEndType.Android;

    public LPUserModel(String number, String name, LPConstants.LPUserType type, int group) {
        this.number = number;
        this.name = name;
        this.type = type;
        this.group = group;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public int getGroup() {
        return group;
    }
}
