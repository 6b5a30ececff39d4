/*
 * A sign-in screen: initView finds the phone and password fields, and registerListener makes the
 * login button call login. Each tap reads both fields at that moment and posts them through
 * PublicApiService.login on the schedulers that RxHelper applies. A successful reply's data goes
 * to LoginNavigator along with this activity, and a failure shows the exception's message as a
 * toast.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;
import android.widget.EditText;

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
import com.nj.baijiayun.module_public.helper.LoginNavigator;

/**
 * Signs in with phone number and password; LoginNavigator takes the reply from there.
 */
public class LoginActivity extends BaseAppActivity<DefaultPresenter> {
    private EditText phone;
    private EditText password;

    @Override
    protected void initView(Bundle bundle) {
        setPageTitle(getString(R.string.public_login_title));
        phone = findViewById(R.id.et_phone);
        password = findViewById(R.id.et_password);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The service is created from the shared HTTP client on every tap. Empty fields are sent
        // as empty strings, because the text is read as-is with no checks.
        HttpManager.getInstance().getClient().createService(PublicApiService.class)
                .login(phone.getText().toString(), password.getText().toString())
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginBean> response) {
                        LoginNavigator.onLoginSuccess(LoginActivity.this, response.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showMessage(LoginActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    protected void processLogic(Bundle bundle) {
    }

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_login;
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
