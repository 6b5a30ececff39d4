/*
 * A creator object that returns a new ErrorFragmentModel on each call to invoke.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.error.ErrorFragmentModel

private object ErrorFragmentModelFactory : () -> ErrorFragmentModel {
    override fun invoke(): ErrorFragmentModel {
        return ErrorFragmentModel()
    }

}
