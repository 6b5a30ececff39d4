package com.nj.baijiayun.module_common.mvp;

/**
 * The base of a screen's presenter; the activity gets it injected when it auto-injects.
 */
public abstract class BasePresenter {
}
