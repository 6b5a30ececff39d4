/*
 * Routes a finished login: it either completes the login at once or parks it and opens an info
 * collection screen first. handleLogin is the single path, and onLoginSuccess calls it with no
 * invite and directLogin false.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nj.baijiayun.basic.manager.ActivityStackManager;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_public.bean.LoginBean;
import com.nj.baijiayun.module_public.ui.CollectInfoActivity;
import com.nj.baijiayun.module_public.ui.LoginActivity;

public class LoginNavigator {
    /**
     * 关闭登录页面
     */
    private static void clearLoginPage() {
        if (ActivityStackManager.getInstance().isActivityExist(LoginActivity.class)) {
            ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
        }
    }

    public static void openCollectInfo(Activity activity) {
        activity.startActivity(new Intent(activity, CollectInfoActivity.class));
    }

    public static void onLoginSuccess(Activity activity, LoginBean loginBean) {
        handleLogin(activity, loginBean, "", false);
    }

    /**
     * The first-login flag is stored before any branch, so it is set even when the login is only
     * parked. With an empty invite, as from onLoginSuccess, handleNewUser is never reached.
     */
    public static void handleLogin(Activity activity, LoginBean loginBean, String invite, boolean directLogin) {
        AccountHelper.getInstance().setFirstLogin(loginBean.isFirstLogin());
        if (loginBean.isNewUser() && !directLogin && !TextUtils.isEmpty(invite)) {
            handleNewUser(loginBean, invite);
        }
        if (loginBean.needCollectData()) {
            // The bean is saved as pending instead of being logged in, so the account is not
            // active here. A LoginActivity stays open, while any other screen is finished before
            // the collection screen starts.
            AccountHelper.getInstance().savePendingLogin(loginBean);
            if (!(activity instanceof LoginActivity)) {
                activity.finish();
            }
            activity.startActivity(new Intent(activity, CollectInfoActivity.class));
        } else {
            AccountHelper.getInstance().login(loginBean);
            // Closes any LoginActivity still on the stack and shows the success toast.
            finishLogin();
        }
    }

    private static void handleNewUser(LoginBean loginBean, String invite) {
    }

    private static void finishLogin() {
        clearLoginPage();
        ToastUtil.show("登陆成功");
    }
}
