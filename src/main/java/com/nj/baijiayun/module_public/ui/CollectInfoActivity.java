/*
 * Sends the typed nickname together with the pending sign-in's token to saveUserInfo. On success
 * it promotes that pending sign-in through AccountHelper.login, which stores the token and clears
 * the pending slot, then closes LoginActivity and this page. On failure it only shows the error,
 * so the sign-in stays pending and the form can be sent again; submit needs AccountHelper to hold
 * a pending login when the button is tapped.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.nj.baijiayun.basic.manager.ActivityStackManager;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.DefaultPresenter;
import com.nj.baijiayun.module_common.util.RxHelper;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.PublicApiService;
import com.nj.baijiayun.module_public.bean.LoginBean;
import com.nj.baijiayun.module_public.helper.AccountHelper;

import java.util.Map;

/**
 * The info form of a pending sign-in: saving it completes the sign-in and closes the login page.
 */
public class CollectInfoActivity extends BaseAppActivity<DefaultPresenter> {
    private EditText nickname;

    @Override
    protected void initView(Bundle bundle) {
        setPageTitle(getString(R.string.public_collect_info_title));
        nickname = findViewById(R.id.et_nickname);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The pending login is read once into a local before the request, so the token sent and
        // the one stored on success come from the same object even if the pending slot changes
        // meanwhile.
        LoginBean pending = AccountHelper.getInstance().getPendingLogin();
        // The token goes in this call's Authorization header because it is stored in ConfigManager
        // only after the save succeeds.
        HttpManager.getInstance().getClient().createService(PublicApiService.class)
                .saveUserInfo(pending.getToken(), nickname.getText().toString())
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(BaseResponse<Map<String, Object>> response) {
                        // Stores the token before any page closes, so whatever screen shows next
                        // already finds the user signed in.
                        AccountHelper.getInstance().login(pending);
                        // LoginActivity is finished through the activity stack before this page
                        // finishes itself, so neither remains and the user returns to whatever
                        // opened the login.
                        ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showMessage(CollectInfoActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    protected void processLogic(Bundle bundle) {
    }

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_collect_info;
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
