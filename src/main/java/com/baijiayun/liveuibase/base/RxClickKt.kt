/*
 * Exposes view clicks as an RxJava Observable, plus the main-thread guard used before subscribing.
 */
@file:JvmName("RxClickKt")

package com.baijiayun.liveuibase.base

import android.os.Looper
import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer

// 通过自定义 Observable 为 View 的点击事件提供 RxJava 扩展
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)

/**
 * Off the main thread, it reports onError to the observer and returns false, so the caller must
 * stop.
 */
fun checkMainThread(observer: Observer<*>): Boolean {
	if (Looper.myLooper() != Looper.getMainLooper()) {
		observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
		return false
	}
	return true
}
