package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits an API reply into onSuccess (code 200) and onFail (any other code, or a failed call).
 */
public abstract class BaseObserver<T extends BaseResponse<?>> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onFail(new Exception(response.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e instanceof Exception ? (Exception) e : new Exception(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(Exception e);
}
