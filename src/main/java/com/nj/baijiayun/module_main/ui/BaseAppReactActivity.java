/*
 * Hosts a React Native screen inside a native activity. initParams reads the intent's path and a
 * query-style params string. initView then asks RnServiceManager for a fragment built from them
 * and puts it in the layout's frame. Back presses go to that fragment first and reach the normal
 * activity behaviour only when it does not handle them. Automatic injection is turned off.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.rn_interface.services.RnServiceManager;

public class BaseAppReactActivity<T extends BasePresenter> extends BaseAppActivity<T> implements DefaultHardwareBackBtnHandler {
    private Fragment fragment;
    private String path;
    private Bundle params;

    @Override
    protected void initParams() {
        super.initParams();
        this.path = getIntent().getStringExtra("path");
        String paramsExtra = getIntent().getStringExtra("params");
        // When the extra is missing or empty, params stays null and that null is what reaches
        // createReactFragment.
        if (!TextUtils.isEmpty(paramsExtra)) {
            params = new Bundle();
            for (String pair : paramsExtra.split("&")) {
                String[] split = pair.split("=");
                // Only exact key=value pairs are kept. With "id=5&type&a=b=c", only id becomes
                // "5"; "type" splits into 1 part and "a=b=c" into 3, so both are dropped.
                if (split.length == 2) {
                    params.putString(split[0], split[1]);
                }
            }
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass method directly so that the fallback does not route back through
        // the fragment check in onBackPressedSupport.
        super.onBackPressedSupport();
    }

    @Override
    protected void initView(Bundle bundle) {
        this.hideToolBar();
        // Depends on initParams having already filled path and params.
        fragment = RnServiceManager.getInstance().createReactFragment(path, params, false);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.common_layout_fragment;
    }

    @Override
    public void onBackPressedSupport() {
        //将返回键回调拦截
        if (!RnServiceManager.getInstance().handleBackPressed(fragment)) {
            super.onBackPressedSupport();
        }
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
