package com.nj.baijiayun.module_common.base;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * The presenter of a screen that has no work of its own for one.
 */
public class DefaultPresenter extends BasePresenter {
    @Inject
    public DefaultPresenter() {
    }
}
