/*
 * A creator object that builds a fresh CustomWebPageDialogFragment with its no-argument
 * constructor on every invocation.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.toolbox.custom_webpage.CustomWebPageDialogFragment

private object CustomWebPageDialogFragmentFactory : () -> CustomWebPageDialogFragment {
    override fun invoke(): CustomWebPageDialogFragment {
        return CustomWebPageDialogFragment()
    }

}
