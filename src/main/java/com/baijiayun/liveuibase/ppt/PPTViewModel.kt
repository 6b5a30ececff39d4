/*
 * Drives the slide screen's hand-raise, speaking, media and drawing state for the current
 * live-room user. It turns room and speak-queue events and button taps into LiveData signals for
 * the view, and into actions posted on the shared RouterViewModel. Taps go through the public
 * methods: raise hand, toggle mic or camera, draw, start class and answer invites. The handlers
 * registered in subscribe share three pieces of state: the router's speakApplyStatus (0 idle, 1
 * waiting for approval, 2 speaking), the local drawingMode and the isGetDrawingAuth flag. Events
 * reach this model only after subscribe has run, and onCleared disposes every subscription it
 * added.
 */
package com.baijiayun.liveuibase.ppt

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener
import com.baijiayun.livecore.models.LPAdminAuthModel
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PPTViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Both properties delegate to the router, so this model works on the same room and hand-raise
     * list as every other screen holding that router.
     */
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }
    val handsupList: MutableLiveData<List<IUserModel>> by lazy { routerViewModel.handsupList }
    /**
     * For students this flag grants drawing in isEnableDrawing. The drawing-auth stream sets and
     * clears it, and class end clears it.
     */
    private var isGetDrawingAuth = false
    /**
     * This stays null until changeDrawingStatus runs or a handler resets it to Normal. isDrawing
     * treats null as drawing.
     */
    private var drawingMode: LPConstants.PPTEditMode? = null

    /**
     * Set to false each time the hand-raise list reloads.
     */
    val hasRead = MutableLiveData<Boolean>()
    /**
     * Carries string resource ids. postValue lets callers on any thread use it.
     */
    val showToastMessage = MutableLiveData<Int>()
    val showTeacherMenu = MutableLiveData<Boolean>()
    val showStudentMenu = MutableLiveData<Unit>()
    val showH5PPTAuth = MutableLiveData<Boolean>()
    val showSpeakApplyCanceled = MutableLiveData<Unit>()
    val showAutoSpeak = MutableLiveData<Boolean>()
    val showSpeakInviteDlg = MutableLiveData<Int>()
    val setAudition = MutableLiveData<Unit>()
    val showAssistantMenu = MutableLiveData<LPAdminAuthModel>()
    val showVideoStatus = MutableLiveData<Boolean>()
    val showAudioStatus = MutableLiveData<Boolean>()
    val enableSpeakerMode = MutableLiveData<Boolean>()
    val showForceSpeakDenyByServer = MutableLiveData<Unit>()
    val showSpeakClosedByServer = MutableLiveData<Unit>()
    val showSpeakApplyAgreed = MutableLiveData<Boolean>()
    val showSpeakApplyDisagreed = MutableLiveData<Unit>()
    val showPPTDrawBtn = MutableLiveData<Boolean>()
    val showForceSpeak = MutableLiveData<Boolean>()
    val showSpeakClosedByTeacher = MutableLiveData<Boolean>()
    /**
     * Holds (remaining seconds, total seconds). For example, currentSecond 3 of totalSecond 30
     * posts (27, 30).
     */
    val showSpeakApplyCountDown = MutableLiveData<Pair<Int, Int>>()
    /**
     * Carries the string resource id chosen by the private showForceSpeakDlg method.
     */
    val showForceSpeakDlg = MutableLiveData<Int>()

    /**
     * Starting at 0 means every handler in subscribe begins from the idle state.
     */
    init {
        routerViewModel.speakApplyStatus.value = 0
        loadHandsUpList()
    }

    /**
     * Goes through changeDrawingStatus with Normal mode and no shape type, so drawingMode is
     * updated and the router leaves drawing in a single step.
     */
    private fun cancelDrawingAuth() {
        changeDrawingStatus(ShapeChangeData(BaseUIConstant.SelectSrc.Brush, LPConstants.PPTEditMode.Normal, null))
    }

    /**
     * Drops back to idle, stops publishing, tells the view the speech was cancelled, and leaves
     * drawing when any mode other than Normal is recorded.
     */
    private fun cancelStudentSpeaking() {
        routerViewModel.speakApplyStatus.value = 0
        disableSpeakerMode()
        showSpeakApplyCanceled.value = Unit
        if (isDrawing()) {
            cancelDrawingAuth()
        }
    }

    /**
     * Behaves like disableSpeakerMode but leaves enableSpeakerMode alone. It is used only for
     * assistants at class end.
     */
    private fun disableAssistant() {
        if (liveRoom.recorder.isPublishing) {
            liveRoom.recorder.stopPublishing()
        }
        routerViewModel.actionAttachLocalVideo.value = false
    }

    /**
     * Only plain users lose the speaker-mode flag. Teachers and assistants keep it, but publishing
     * stops and local video is detached for everyone.
     */
    private fun disableSpeakerMode() {
        if (!liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant)
            enableSpeakerMode.value = false
        if (liveRoom.recorder.isPublishing) {
            liveRoom.recorder.stopPublishing()
        }
        routerViewModel.actionAttachLocalVideo.value = false
    }

    /**
     * A null mode also counts as drawing, so a fresh model still runs the cancel path.
     */
    private fun isDrawing(): Boolean = drawingMode != LPConstants.PPTEditMode.Normal

    /**
     * Uses postValue because the speak-apply and response subscriptions that call this have no
     * observeOn.
     */
    private fun loadHandsUpList() {
        handsupList.postValue(liveRoom.speakQueueVM.applyList)
        hasRead.postValue(false)
    }

    /**
     * When not agreed, tears down speaking and drawing. When agreed, it brings mic and camera in
     * line with the model, acting only where the current attach state differs from the request.
     */
    private fun showAssistantMediaControl(model: IMediaControlModel) {
        if (!model.isApplyAgreed) {
            disableSpeakerMode()
            if (isDrawing()) {
                cancelDrawingAuth()
            }
        } else {
            if (model.isAudioOn && !liveRoom.recorder.isAudioAttached) {
                routerViewModel.actionAttachLocalAudio.value = true
            } else if (!model.isAudioOn && liveRoom.recorder.isAudioAttached) {
                liveRoom.recorder.detachAudio()
            }
            if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = true
            } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    /**
     * Picks what to attach and which tip to show. Auto camera plus audio gives both and tip_all,
     * auto camera alone gives video, audio alone gives audio. With neither, nothing is attached
     * and the default tip_all is still shown.
     */
    private fun showForceSpeakDlg(model: IMediaControlModel) {
        var messageStr = R.string.live_force_speak_tip_all
        if (liveRoom.autoOpenCameraStatus && model.isAudioOn) {
            routerViewModel.actionAttachLocalAVideo.value = true
            messageStr = R.string.live_force_speak_tip_all
        } else if (liveRoom.autoOpenCameraStatus) {
            routerViewModel.actionAttachLocalVideo.value = true
            messageStr = R.string.live_force_speak_tip_video
        } else if (model.isAudioOn) {
            routerViewModel.actionAttachLocalAudio.value = true
            messageStr = R.string.live_force_speak_tip_audio
        }

        showForceSpeakDlg.value = messageStr
    }

    /**
     * A first agreed command (status not 2) promotes the user to speaking and shows the
     * force-speak dialog. Later agreed commands only sync mic and camera. A refused command resets
     * to 0. Multi rooms get a full teardown, while other rooms only detach video and stop
     * publishing.
     */
    private fun showStudentMediaControl(model: IMediaControlModel) {
        if (model.isApplyAgreed) {
            val speakApplyStatus = routerViewModel.speakApplyStatus.value
            if (speakApplyStatus == null || speakApplyStatus != 2) {
                routerViewModel.speakApplyStatus.value = 2
                enableSpeakerMode.value = true
                showForceSpeak.value = isEnableDrawing()
                showForceSpeakDlg(model)
            } else {
                // While already speaking, a mic-on command is forwarded to the router even if the
                // mic is attached.
                if (model.isAudioOn) {
                    routerViewModel.actionAttachLocalAudio.value = true
                } else if (!model.isAudioOn && liveRoom.recorder.isAudioAttached) {
                    liveRoom.recorder.detachAudio()
                }
                if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = false
                }
            }
        } else {
            routerViewModel.speakApplyStatus.value = 0
            if (liveRoom.roomType == LPConstants.LPRoomType.Multi) {
                disableSpeakerMode()
                if (isDrawing()) {
                    cancelDrawingAuth()
                }
            } else {
                routerViewModel.actionAttachLocalVideo.value = false
                if (liveRoom.recorder.isPublishing) {
                    liveRoom.recorder.stopPublishing()
                }
            }
            // The closed-by-teacher notice is skipped when the user sent the command; its value is
            // true only in SmallGroup rooms.
            if (model.senderUserId != liveRoom.currentUser.userId) {
                showSpeakClosedByTeacher.value = liveRoom.roomType == LPConstants.LPRoomType.SmallGroup
            }
        }
        // In Multi rooms, a command with both audio and video off ends speaking even after the
        // agreed branch above.
        if (!model.isAudioOn && !model.isVideoOn && liveRoom.roomType == LPConstants.LPRoomType.Multi) {
            cancelStudentSpeaking()
        }
    }

    private fun showToastMessage(message: Int) {
        showToastMessage.postValue(message)
    }

    /**
     * A teacher can always start the class. An assistant can only with classStartEnd admin auth,
     * group 0 and not in mock live.
     */
    fun canStartClass(): Boolean {
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
            return true
        } else if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
            val adminAuth = routerViewModel.liveRoom.adminAuth
            if (adminAuth != null && adminAuth.classStartEnd && routerViewModel.liveRoom.currentUser.group == 0 && !routerViewModel.liveRoom.isMockLive) {
                return true
            }
        }
        return false
    }

    fun canStudentDraw(): Boolean = routerViewModel.canStudentDraw()

    /**
     * Turning the mic off also stops publishing when the camera is off, so no stream is left
     * without tracks. Turning it on is left to the router.
     */
    fun changeAudio() {
        if (liveRoom.recorder.isAudioAttached) {
            liveRoom.recorder.detachAudio()
            if (!liveRoom.recorder.isVideoAttached)
                liveRoom.recorder.stopPublishing()
        } else {
            routerViewModel.actionAttachLocalAudio.value = true
        }
    }

    /**
     * The checks run in order: room-wide student drawing permission, then the assistant's painter
     * auth, then class started. Switching to Normal passes the last check, so leaving drawing is
     * allowed before class.
     */
    fun changeDrawing(shapeChangeData: ShapeChangeData) {
        if (!routerViewModel.canStudentDraw()) {
            showToastMessage(R.string.live_cant_draw)
            return
        }
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
                && liveRoom.adminAuth != null && !liveRoom.adminAuth.painter) {
            showToastMessage(R.string.live_room_paint_permission_forbid)
            return
        }

        if (liveRoom.isTeacherOrAssistant
                || liveRoom.isGroupTeacherOrAssistant || liveRoom.isClassStarted(
                )
                || shapeChangeData.pptEditMode == LPConstants.PPTEditMode.Normal) {
            changeDrawingStatus(shapeChangeData)
        } else {
            showToastMessage(R.string.live_cant_draw_class_not_start)
        }
    }

    /**
     * Records the mode before posting, so isDrawing reflects the last requested mode even if
     * navigation is still pending.
     */
    fun changeDrawingStatus(shapeChangeData: ShapeChangeData) {
        drawingMode = shapeChangeData.pptEditMode
        routerViewModel.actionNavigateToPPTDrawing.value = shapeChangeData
    }

    /**
     * Audio-only rooms refuse with a toast. Turning the camera on starts publishing first when
     * nothing is published yet.
     */
    fun changeVideo() {
        if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) {
            showToastMessage(R.string.live_audio_room_error)
            return
        }
        if (liveRoom.recorder.isVideoAttached) {
            routerViewModel.actionAttachLocalVideo.value = false
            if (!liveRoom.recorder.isAudioAttached)
                liveRoom.recorder.stopPublishing()
        } else {
            if (!liveRoom.recorder.isPublishing) {
                liveRoom.recorder.publish()
            }
            routerViewModel.actionAttachLocalVideo.value = true
        }
    }

    /**
     * Teachers always draw. Assistants draw when there is no admin auth or it allows painting.
     * Everyone else needs a granted drawing auth or a partner config value of 1.
     */
    fun isEnableDrawing(): Boolean = when (liveRoom.currentUser.type) {
        LPConstants.LPUserType.Teacher -> true
        LPConstants.LPUserType.Assistant -> liveRoom.adminAuth == null || liveRoom.adminAuth.painter
        else -> isGetDrawingAuth || liveRoom.partnerConfig.liveDisableGrantStudentBrush == 1
    }

    fun isTeacherOrAssistant() = routerViewModel.liveRoom.isTeacherOrAssistant || routerViewModel.liveRoom.isGroupTeacherOrAssistant

    /**
     * Posts a Doodle brush in ShapeMode or Normal without touching drawingMode. The class-end and
     * drawing-auth handlers set it to Normal right after calling this.
     */
    fun navigateToPPTDrawing(isShapeMode: Boolean) {
        routerViewModel.actionNavigateToPPTDrawing.value = ShapeChangeData(BaseUIConstant.SelectSrc.Brush, if (isShapeMode) LPConstants.PPTEditMode.ShapeMode else LPConstants.PPTEditMode.Normal, LPConstants.ShapeType.Doodle)
    }

    /**
     * Disposes every stream added in subscribe.
     */
    override fun onCleared() {
        super.onCleared()
        LPRxUtils.dispose(compositeDisposable)
    }

    /**
     * The answer is sent for any invite type, but only type 1 takes the user into speaking. With
     * auto camera on, only missing tracks are requested. For example, with the mic attached and
     * the camera off, only video is attached. Without auto camera, only the mic is requested.
     */
    fun onSpeakInvite(speakInviteType: Int) {
        liveRoom.speakQueueVM.sendSpeakInvite(speakInviteType)
        if (speakInviteType == 1) {
            liveRoom.mediaVM.updateSpeakStatus(true)
            routerViewModel.speakApplyStatus.value = 2
            if (liveRoom.autoOpenCameraStatus) {
                val needVideo = !(liveRoom.recorder == null || liveRoom.recorder.isVideoAttached)
                val needAudio = !(liveRoom.recorder == null || liveRoom.recorder.isAudioAttached)
                if (needVideo && needAudio) {
                    routerViewModel.actionAttachLocalAVideo.value = true
                } else if (needVideo) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (needAudio) {
                    routerViewModel.actionAttachLocalAudio.value = true
                }
            } else {
                if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                    routerViewModel.actionAttachLocalAudio.value = true
                }
            }
            showForceSpeak.value = isEnableDrawing()
            enableSpeakerMode.value = true
        }
    }

    /**
     * Acts as a toggle on speakApplyStatus after the class-started check: 0 sends a request, 1
     * withdraws it, and 2 reports that speaking stopped and tears it down. A null status does
     * nothing.
     */
    fun speakApply() {
        if (!liveRoom.isClassStarted) {
            showToastMessage(R.string.live_hand_up_error)
            return
        }
        val speakApplyStatus = routerViewModel.speakApplyStatus.value
        if (speakApplyStatus == null || speakApplyStatus != 0) {
            if (speakApplyStatus == null || speakApplyStatus != 1) {
                if (speakApplyStatus != null && speakApplyStatus == 2) {
                    liveRoom.mediaVM.updateSpeakStatus(false)
                    cancelStudentSpeaking()
                }
            } else {
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.value = Unit
            }
        } else {
            // The forbid check applies only to new requests, so withdrawing or stopping still
            // works while hand raising is forbidden.
            if (liveRoom.forbidRaiseHandStatus) {
                showToastMessage(R.string.live_forbid_raise_hand)
                return
            }
            // onTimeOut returns the user to idle and cancels the pending request, matching a
            // manual withdraw plus a timeout toast.
            liveRoom.speakQueueVM.requestSpeakApply(object : OnSpeakApplyCountDownListener {
                override fun onTimeCountDown(currentSecond: Int, totalSecond: Int) {
                    showSpeakApplyCountDown.value = totalSecond - currentSecond to totalSecond
                }

                override fun onTimeOut() {
                    routerViewModel.speakApplyStatus.value = 0
                    liveRoom.speakQueueVM.cancelSpeakApply()
                    showSpeakApplyCanceled.value = Unit
                    showToastMessage(R.string.live_media_speak_apply_timeout)
                }
            })
            // Marks the request as waiting so the next tap withdraws it instead of sending
            // another.
            routerViewModel.speakApplyStatus.value = 1
            showToastMessage(R.string.live_waiting_speak_apply_agree)
        }
    }

    fun startClass() {
        liveRoom.requestClassStart()
    }

    override fun subscribe() {
        liveRoom.speakQueueVM.let {
            // Apply, deny and response events only reload the hand-raise list.
            compositeDisposable.add(it.observableOfSpeakApply.mergeWith(it.observableOfSpeakApplyDeny).subscribe{
                loadHandsUpList()
            })
            compositeDisposable.add(it.observableOfSpeakResponse.subscribe {
                loadHandsUpList()
            })
        }
        // The teacher menu value tells the view whether the user is a group-level teacher or
        // assistant.
        if (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) {
            showTeacherMenu.value = liveRoom.isGroupTeacherOrAssistant
        } else {
            showStudentMenu.value = Unit
        }

        compositeDisposable.add(liveRoom.observableOfH5PPTAuth.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showH5PPTAuth.value = it
        })
        // Only main-room teachers and assistants get the speakers-full toast when a response is
        // not agreed.
        if (liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant) {
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakApplyResResult.subscribe {
                if (!it.isApplyAgreed) {
                    showToastMessage(R.string.live_speaker_is_full_tip)
                }
            })
        }
        // When a broadcast starts, a waiting request is withdrawn and a speaking user is stopped,
        // as in speakApply's 1 and 2 branches.
        compositeDisposable.add(liveRoom.observableOfBroadcastBegin.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it.status) {
                var speakApplyStatus = routerViewModel.speakApplyStatus.value
                if (speakApplyStatus == null ||
                        speakApplyStatus != 1) {
                    speakApplyStatus = routerViewModel.speakApplyStatus.value
                    if (speakApplyStatus != null &&
                            speakApplyStatus == 2) {
                        liveRoom.mediaVM.updateSpeakStatus(false)
                        cancelStudentSpeaking()
                    }
                } else {
                    routerViewModel.speakApplyStatus.value = 0
                    liveRoom.speakQueueVM.cancelSpeakApply()
                    showSpeakApplyCanceled.value = Unit
                }
            }
        })
        // At class end, a waiting request is withdrawn. A speaking user drops to idle and leaves
        // drawing by setting Normal directly. Otherwise an assistant stops publishing. The drawing
        // grant is cleared in every case.
        compositeDisposable.add(liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread()).subscribe {
            var speakApplyStatus = routerViewModel.speakApplyStatus.value
            if (speakApplyStatus == null || speakApplyStatus != 1) {
                speakApplyStatus = routerViewModel.speakApplyStatus.value
                if (speakApplyStatus == null || speakApplyStatus != 2) {
                    if (liveRoom.currentUser != null &&
                            liveRoom.currentUser.getType() == LPConstants.LPUserType.Assistant) {
                        disableAssistant()
                    }
                } else {
                    routerViewModel.speakApplyStatus.value = 0
                    disableSpeakerMode()
                    showSpeakApplyCanceled.value = Unit
                    if (isDrawing()) {
                        navigateToPPTDrawing(false)
                        drawingMode = LPConstants.PPTEditMode.Normal
                    }
                }
            } else {
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.value = Unit
            }
            isGetDrawingAuth = false
        })
        // Students outside Multi rooms count as speaking from subscribe onward. The auto-speak
        // signal carries whether they may draw.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student &&
                liveRoom.roomType != LPConstants.LPRoomType.Multi) {
            showAutoSpeak.value = isEnableDrawing()
            routerViewModel.speakApplyStatus.value = 2
        }
        // Invites addressed to other users are ignored.
        compositeDisposable.add(liveRoom.observableOfSpeakInvite.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (liveRoom.currentUser.userId == it.to) {
                showSpeakInviteDlg.value = it.invite
            }
        })
        if (liveRoom.isAudition) {
            setAudition.value = Unit
        }
        // Losing painter auth forces the view out of drawing. The assistant menu is refreshed
        // either way.
        compositeDisposable.add(liveRoom.observableOfAdminAuth.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (!it.painter) {
                navigateToPPTDrawing(false)
            }
            showAssistantMenu.value = it
        })
        compositeDisposable.add(liveRoom.recorder.observableOfCameraOn.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showVideoStatus.value = it
        })
        compositeDisposable.add(liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showAudioStatus.value = it
        })
        // Starts non-teachers with publishing stopped. For students outside Multi rooms, speaker
        // mode is set again below from whether the class has started.
        if (!liveRoom.isTeacherOrAssistant) {
            disableSpeakerMode()
        }

        // On class start, speaker mode is enabled for students outside Multi rooms and for any
        // teacher or assistant. Those students are also marked as speaking.
        compositeDisposable.add(liveRoom.observableOfClassStart.observeOn(AndroidSchedulers.mainThread()).subscribe {
            enableSpeakerMode.value =
                    liveRoom.currentUser.type == LPConstants.LPUserType.Student
                            && liveRoom.roomType != LPConstants.LPRoomType.Multi
                            || liveRoom.isTeacherOrAssistant
                            || liveRoom.isGroupTeacherOrAssistant
            if (liveRoom.currentUser.type == LPConstants.LPUserType.Student &&
                    liveRoom.roomType != LPConstants.LPRoomType.Multi) {
                routerViewModel.speakApplyStatus.value = 2
            }
        })
        // A forbid-all-audio event detaches the mic only for users who are not teachers or
        // assistants. It is handled without observeOn.
        compositeDisposable.add(liveRoom.observableOfForbidAllAudioStatus.subscribe {
            if (it && !liveRoom.isTeacherOrAssistant) {
                if (liveRoom.recorder.isAudioAttached) {
                    liveRoom.recorder.detachAudio()
                }
            }
        })
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student &&
                liveRoom.roomType != LPConstants.LPRoomType.Multi) {
            enableSpeakerMode.value = liveRoom.isClassStarted
        }
        // The rest applies to every user type except Teacher, which includes assistants.
        if (liveRoom.currentUser.type != LPConstants.LPUserType.Teacher) {

            // The server-denied notice is shown only when nothing was attached; any attached mic
            // or camera is then detached. Outside Multi rooms the auto-speak signal is sent again.
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaDeny.observeOn(AndroidSchedulers.mainThread()).subscribe{
                if (!liveRoom.recorder.isAudioAttached && !liveRoom.recorder.isVideoAttached) {
                    showForceSpeakDenyByServer.value = Unit
                }
                if (liveRoom.recorder.isAudioAttached) {
                    liveRoom.recorder.detachAudio()
                }
                if (liveRoom.recorder.isVideoAttached) {
                    liveRoom.recorder.detachVideo()
                    routerViewModel.actionAttachLocalVideo.value = false
                }
                if (liveRoom.roomType != LPConstants.LPRoomType.Multi) {
                    showAutoSpeak.value = isEnableDrawing()
                }
            })
            // A server deny also reloads the list through the merged stream above; here it resets
            // the user to idle.
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakApplyDeny.observeOn(AndroidSchedulers.mainThread()).subscribe{
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakClosedByServer.value = Unit
            })

            // Assistants follow the simpler sync in showAssistantMediaControl. All other
            // non-teachers follow the student flow.
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaControl.observeOn(AndroidSchedulers.mainThread()).subscribe{
                if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
                    showAssistantMediaControl(it)
                } else {
                    showStudentMediaControl(it)
                }
            })

            // Only responses about the current user pass the filter. An agreement exits full
            // screen, marks the user as speaking and attaches the missing tracks, following the
            // same rules as onSpeakInvite. A refusal resets to idle and is shown only when another
            // user sent it.
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakResponse.observeOn(AndroidSchedulers.mainThread()).filter { it.user.userId == liveRoom.currentUser.userId }.subscribe{
                if (it.isApplyAgreed) {
                    showSpeakApplyAgreed.value = isEnableDrawing()
                    routerViewModel.exitFullScreen()
                    routerViewModel.speakApplyStatus.value = 2
                    enableSpeakerMode.value = true
                    if (liveRoom.autoOpenCameraStatus) {
                        val needVideo = !(liveRoom.recorder == null || liveRoom.recorder.isVideoAttached)
                        val needAudio = !(liveRoom.recorder == null || liveRoom.recorder.isAudioAttached)
                        if (needVideo && needAudio) {
                            routerViewModel.actionAttachLocalAVideo.value = true
                        } else {
                            if (needVideo) {
                                routerViewModel.actionAttachLocalVideo.value = true
                            } else if (needAudio) {
                                routerViewModel.actionAttachLocalAudio.value = true
                            }
                        }
                    } else { //current mic status should be on.
                        if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                            routerViewModel.actionAttachLocalAudio.value = true
                        }
                    }
                } else {
                    routerViewModel.speakApplyStatus.value = 0
                    if (it.senderUserId != liveRoom.currentUser.userId) {
                        showSpeakApplyDisagreed.value = Unit
                    }
                }
            })
            // After a 200 ms delay, grants and revokes arrive on the main thread. Repeats are
            // ignored through isGetDrawingAuth. A real change toggles the draw button and returns
            // the drawing view to Normal.
            compositeDisposable.add(liveRoom.speakQueueVM.publishSubjectOfStudentDrawingAuth.delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe{
                if (it) {
                    if (isGetDrawingAuth) {
                        return@subscribe
                    }
                    showPPTDrawBtn.value = true
                    isGetDrawingAuth = true
                } else {
                    if (!isGetDrawingAuth) {
                        return@subscribe //has cancel drawing auth.
                    }
                    showPPTDrawBtn.value = false
                    isGetDrawingAuth = false
                }
                navigateToPPTDrawing(false)
                drawingMode = LPConstants.PPTEditMode.Normal
            })
        }
    }
}
