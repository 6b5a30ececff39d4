/*
 * Pairs an upstream Observable with a LifecycleOwner, and forwards each of upstream's signals to
 * the given observer unchanged. subscribeObserver subscribes upstream only while the owner is not
 * destroyed. When the subscription starts, a lifecycle observer is armed to dispose it on
 * ON_DESTROY.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A stream that is disposed when its owner is destroyed, so no result reaches a closed screen.
 * Subscribe on the main thread.
 */
public class LifecycleObservable<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    LifecycleObservable(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribeObserver(Observer<? super T> observer) {
        // An owner already destroyed gets no subscription at all, so the observer never receives
        // onSubscribe.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        upstream.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered before the downstream sees the Disposable, so disposal is armed
                // before any value can arrive. The lifecycle delivers ON_DESTROY only once the
                // owner reaches DESTROYED.
                owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        d.dispose();
                    }
                });
                // The downstream gets the same Disposable, so it can also dispose early on its
                // own.
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
