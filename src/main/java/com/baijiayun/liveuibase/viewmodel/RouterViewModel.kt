package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

/**
 * What the room screen shares with its windows, pages and view models: the room, and the actions
 * they ask of the screen (attach the local camera or microphone, draw on the PPT, ...) and the
 * states they share.
 */
class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom

    val handsupList = MutableLiveData<List<IUserModel>>()

    /** 0 idle, 1 applying to speak, 2 speaking. */
    val speakApplyStatus = MutableLiveData<Int>()
    val actionAttachLocalVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAudio = MutableLiveData<Boolean>()

    /** Both the camera and the microphone. */
    val actionAttachLocalAVideo = MutableLiveData<Boolean>()
    val actionNavigateToPPTDrawing = MutableLiveData<ShapeChangeData>()
    val actionExitFullScreen = MutableLiveData<Unit>()

    /** Shows a student the questions that are the student's own. */
    val action2MyQAList = MutableLiveData<Unit>()
    val hasNewQaPublished = MutableLiveData<Boolean>()

    /** The screen share ended while the app was in the background. */
    val screenShareEndBackstage = MutableLiveData<Unit>()

    /**
     * Teachers and assistants draw; a student once the teacher grants it.
     */
    fun canStudentDraw() = liveRoom.currentUser.type != LPConstants.LPUserType.Student || liveRoom.speakQueueVM.isStudentDrawingAuth

    fun exitFullScreen() {
        actionExitFullScreen.value = Unit
    }

    /** The Q&A window tells when it opens and closes; nothing here depends on it. */
    fun setQaOpen(open: Boolean) {
    }

    /**
     * The questions a Q&A tab lists: those to answer, to publish, published, or the user's own.
     */
    enum class QATabStatus { ToAnswer, ToPublish, Published, AllStatus }
}
