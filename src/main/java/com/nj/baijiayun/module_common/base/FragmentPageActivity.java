package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import com.nj.baijiayun.module_common.helper.FragmentHelper;

/**
 * A screen of its own for a fragment: its title, then the fragment with the intent's extras as
 * arguments.
 */
public abstract class FragmentPageActivity extends BaseAppFragmentActivity<DefaultPresenter> {
    private final int titleRes;
    private final Class<? extends BaseAppFragment> fragmentClass;

    protected FragmentPageActivity(int titleRes, Class<? extends BaseAppFragment> fragmentClass) {
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        setPageTitle(getString(titleRes));
    }

    @Override
    protected BaseAppFragment createFragment() {
        return FragmentHelper.newInstance(getIntent().getExtras(), fragmentClass);
    }
}
