package com.baijiayun.liveuibase.error

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LPError

/**
 * The room screen's error, which its error page shows.
 */
class ErrorFragmentModel : ViewModel() {
    val error = MutableLiveData<LPError>()
}
