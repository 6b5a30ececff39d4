package com.baijiayun.liveuibase.handsuplist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.models.imodels.IUserModel

/**
 * The users whose hands are up, for the hands-up list page.
 */
class HandsUpViewModel : ViewModel() {
    val handsupList = MutableLiveData<List<IUserModel>>()
}
