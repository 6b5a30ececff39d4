package com.baijiayun.liveuibase.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A view model of the room screen: the screen calls subscribe once the room is entered; the
 * subscriptions go into compositeDisposable.
 */
public abstract class BaseViewModel extends ViewModel {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public abstract void subscribe();
}
