package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-in reply: the user's token and what the app must do next.
 */
public class LoginBean {
    private String token;
    @SerializedName("first_login")
    private boolean firstLogin;
    @SerializedName("new_user")
    private boolean newUser;
    @SerializedName("need_collect_data")
    private boolean needCollectData;

    public String getToken() {
        return token;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Whether the user must fill in the info form before the sign-in completes.
     */
    public boolean needCollectData() {
        return needCollectData;
    }
}
