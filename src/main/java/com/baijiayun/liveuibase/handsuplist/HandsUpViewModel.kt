package com.baijiayun.liveuibase.handsuplist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.livecore.utils.LPRxUtils
import io.reactivex.disposables.Disposable

/**
 * The users whose hands are up, for the hands-up list page: after subscribe, the speak queue's
 * applications, refreshed at each application, denial and answer.
 */
class HandsUpViewModel : ViewModel() {
    val handsupList = MutableLiveData<List<IUserModel>>()
    private var disposable: Disposable? = null

    fun subscribe(liveRoom: LiveRoom) {
        val speakQueueVM = liveRoom.speakQueueVM
        handsupList.postValue(speakQueueVM.applyList)
        disposable = speakQueueVM.observableOfSpeakApply
                .mergeWith(speakQueueVM.observableOfSpeakApplyDeny)
                .mergeWith(speakQueueVM.observableOfSpeakResponse.map { it.user })
                .subscribe { handsupList.postValue(speakQueueVM.applyList) }
    }

    override fun onCleared() {
        LPRxUtils.dispose(disposable)
    }
}
