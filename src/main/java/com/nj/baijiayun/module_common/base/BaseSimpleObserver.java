package com.nj.baijiayun.module_common.base;

/**
 * A BaseObserver for replies whose type is its own BaseResponse subclass.
 */
public abstract class BaseSimpleObserver<T extends BaseResponse<?>> extends BaseObserver<T> {
}
