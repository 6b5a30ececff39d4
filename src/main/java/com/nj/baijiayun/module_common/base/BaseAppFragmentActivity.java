/*
 * Fills the BaseAppActivity hooks for a screen that shows one fragment. Its layout is
 * common_layout_fragment, initView puts createFragment() into frameLayout, and the listener and
 * logic hooks do nothing.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.mvp.BasePresenter;

/**
 * A screen that shows one fragment, createFragment(), under its toolbar; the fragment does the work.
 */
public abstract class BaseAppFragmentActivity<T extends BasePresenter> extends BaseAppActivity<T> {
    @Override
    protected int bindLayout() {
        return R.layout.common_layout_fragment;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Uses replace rather than add, so a recreated activity does not stack a second fragment
        // on top of one that was restored there.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, createFragment()).commit();
    }

    @Override
    protected void processLogic(Bundle bundle) {
    }

    @Override
    protected void registerListener() {
    }

    protected abstract BaseAppFragment createFragment();
}
