package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Lets a ViewModelProvider build its view model with creator, so the view model's constructor
 * may take arguments. The provider calls it only when the owner holds no such view model yet.
 */
class BaseViewModelFactory<T : ViewModel>(private val creator: () -> T) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = creator() as VM
}
