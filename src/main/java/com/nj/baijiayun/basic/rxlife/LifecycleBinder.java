package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Binds a stream to a screen's lifecycle: use with Observable.as(LifecycleBinder.bind(owner)).
 */
public class LifecycleBinder {
    public static <T> ObservableConverter<T, LifecycleObservable<T>> bind(LifecycleOwner owner) {
        return upstream -> new LifecycleObservable<>(upstream, owner);
    }
}
