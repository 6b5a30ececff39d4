package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.bean.LoginBean;
import com.nj.baijiayun.module_public.config.ConfigManager;

/**
 * The signed-in account: a completed sign-in stores its token in ConfigManager; one that still
 * needs the info form is held as pending until the form is saved.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();
    private boolean firstLogin;
    private LoginBean pendingLogin;

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void savePendingLogin(LoginBean loginBean) {
        pendingLogin = loginBean;
    }

    public LoginBean getPendingLogin() {
        return pendingLogin;
    }

    public void login(LoginBean loginBean) {
        pendingLogin = null;
        ConfigManager.setToken(loginBean.getToken());
    }

    public void logout() {
        ConfigManager.setToken("");
    }
}
