/*
 * Fetches a ViewModel of type T for an activity, a fragment or a fragment's host activity through
 * ViewModelProvider. With no creator, the provider's default factory is used. With a creator, it
 * is wrapped in BaseViewModelFactory and passed to the provider as its factory.
 */
@file:JvmName("BaseViewModelFactoryKt")

package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

inline fun <reified T : ViewModel> androidx.fragment.app.FragmentActivity.getViewModel(noinline creator: (() -> T)? = null): T {
    // The creator runs only when this owner's store has no T yet; later calls return the stored
    // instance.
    return if (creator == null)
        androidx.lifecycle.ViewModelProvider(this).get(T::class.java)
    else
        androidx.lifecycle.ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java)
}

inline fun <reified T : ViewModel> androidx.fragment.app.Fragment.getViewModel(noinline creator: (() -> T)? = null): T {
    return if (creator == null)
        androidx.lifecycle.ViewModelProvider(this).get(T::class.java)
    else
        androidx.lifecycle.ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java)
}

/**
 * Returns null when the fragment has no host activity; otherwise the ViewModel is scoped to that
 * activity's store.
 */
inline fun <reified T : ViewModel> androidx.fragment.app.Fragment.getActivityViewModel(noinline creator: (() -> T)? = null): T? {
    return if (creator == null)
        this.activity?.run { androidx.lifecycle.ViewModelProvider(this).get(T::class.java) }
    else
        this.activity?.run { androidx.lifecycle.ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java) }
}


/**
 * Looks up RouterViewModel in the host activity's store with the default factory; null if there is
 * no activity.
 */
fun BaseDialogFragment.getRouterViewModel() = activity?.run { androidx.lifecycle.ViewModelProvider(this).get(RouterViewModel::class.java) }
