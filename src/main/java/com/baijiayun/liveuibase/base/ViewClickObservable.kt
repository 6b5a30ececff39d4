/*
 * An Observable that emits Unit for each click on a view and must be subscribed on the main
 * thread. A single Listener is both the view's click listener and the Disposable given to the
 * observer, so disposing clears the click listener.
 */
package com.baijiayun.liveuibase.base

import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        // Off the main thread, checkMainThread has already sent onError, so no listener is
        // installed.
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // The observer gets the disposable before any click can be delivered.
        observer.onSubscribe(listener)
        // This replaces any earlier click listener, so only the latest subscriber receives clicks.
        view.setOnClickListener(listener)
    }

    private class Listener(private val view: View, private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {

        override fun onClick(v: View) {
            // Clicks that arrive after dispose but before onDispose has run are dropped.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread; clearing the listener releases the
         * view's reference to the observer.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }
}
