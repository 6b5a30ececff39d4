package com.baijiayun.liveuibase.toolbox.custom_webpage

import android.os.Bundle
import android.webkit.WebView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment

/**
 * A web page of the room (its argument "url") in a dialog.
 */
class CustomWebPageDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.public_fragment_web

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        arguments?.getString("url")?.let { (requireView() as WebView).loadUrl(it) }
    }
}
