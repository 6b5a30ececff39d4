/*
 * A creator object that returns a new RouterViewModel each time it is invoked.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

private object ClassSwitchViewModelFactory : () -> RouterViewModel {
    override fun invoke(): RouterViewModel {
        return RouterViewModel()
    }

}
