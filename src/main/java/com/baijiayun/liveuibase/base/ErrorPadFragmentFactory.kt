/*
 * A creator object that returns a new ErrorPadFragment on each call to invoke.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.error.ErrorPadFragment

private object ErrorPadFragmentFactory : () -> ErrorPadFragment {
    override fun invoke(): ErrorPadFragment {
        return ErrorPadFragment()
    }

}
