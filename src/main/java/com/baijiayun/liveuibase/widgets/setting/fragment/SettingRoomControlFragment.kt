package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPMirrorModeModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable as c

class SettingRoomControlFragment : BaseSettingFragment() {
    private var lastMirrorModeModel = LPMirrorModeModel()
    //禁言事件
    private var subscriptionOfForbidAllChat: c? = null
    //举手
    private var subscriptionOfForbidRaiseHand: c? = null
    //上行链接状态
    private var subscriptionOfUpLinkType: c? = null
    //下行链接状态
    private var subscriptionOfDownLinkType: c? = null
    //所有音频
    private var subscriptionOfForbidAllAudio: c? = null
    //监听后端推过来的镜像 事件
    private var disposableOfMirrorModeSwitch: c? = null

    private val downLinkType: LPConstants.LPLinkType
        get() = routerViewModel.liveRoom.player.linkType

    private val upLinkType: LPConstants.LPLinkType
        get() = routerViewModel.liveRoom.recorder.linkType

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_room_control
    }

    override fun init(savedInstanceState: Bundle?) {
        initRoomControlContainer()
    }

    //region CDN
    private fun setUpLinkEnable(state: Boolean) {
        `$`.id(R.id.bjy_base_setting_upload_load_switch).enable(state)
    }

    private fun setDownLinkEnable(state: Boolean) {
        `$`.id(R.id.bjy_base_setting_download_load_switch).enable(state)
    }

    private fun initRoomControlContainer() {
        `$`.clearRefCache()
        if (isTeacherOrAssistant && roomType != LPConstants.LPRoomType.Multi) {
            if (roomType == LPConstants.LPRoomType.SmallGroup
                    || roomType == LPConstants.LPRoomType.NewSmallGroup
                    || roomType == LPConstants.LPRoomType.DoubleTeachers) {
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_text).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)

            } else if (roomType == LPConstants.LPRoomType.Single || roomType == LPConstants.LPRoomType.OneOnOne) {
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
            }
        }

        if (!isClassStart) {
            setForbidAllAudioEnable(false)
            setForbiddenEnable(false)
            setForbidRaiseHandEnable(false)
            setUpLinkEnable(false)
            setDownLinkEnable(false)
        } else {
            setForbidAllAudioEnable(true)
            setForbiddenEnable(true)
            setForbidRaiseHandEnable(true)
            setUpLinkEnable(true)
            setDownLinkEnable(true)
        }
        if (webrtcType == 0 || !routerViewModel.liveRoom.partnerConfig.enableSwitchMirrorMode) {
            hideMirrorMenu()
        }

        if (!isTeacherOrAssistant) {
            hideRoomControlMenu()
        }

        if (isUseWebRTC) {
            showUpLinkType(true)
            showDownLinkType(true)
            setUpLinkEnable(false)
            setDownLinkEnable(false)
        } else {
            showUpLinkType(upLinkType == LPConstants.LPLinkType.TCP)
            showDownLinkType(downLinkType == LPConstants.LPLinkType.TCP)
        }

        showForbidRaiseHand(forbidRaiseHandStatus)
        showForbidAllAudio(forbidAllAudioStatus)
        showForbidden(getForbidStatus(LPConstants.LPForbidChatType.TYPE_GROUP))
        //获取镜像功能 开启与关闭 列表数据
        onMirrorModeChange(null, horizontalMirrorModeSet, verticalMirrorModeSet)
        showForbidAllAudio(getForbidAllAudioStatus())
        // 分组状态下，全体禁言不支持修改
        if (isGroup) {
            setForbiddenEnable(!getForbidStatus(LPConstants.LPForbidChatType.TYPE_ALL))
        }

        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).setOnCheckedChangeListener { _, _ -> switchForbidRaiseHand() }

        `$`.id(R.id.bjy_base_setting_forbid_all_switch).setOnCheckedChangeListener { _, _ ->
            if (!switchForbidStatus()) {
                showForbidden(false)
            }
        }

        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).setOnCheckedChangeListener { _, isChecked ->
            switchForbidAllAudio(isChecked == 0)
        }

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked {
            switchAllHorizonMirrorMode(true)
        }

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked {
            switchAllHorizonMirrorMode(false)
        }

        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked {
            switchAllVerticalMirrorMode(true)
        }

        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked {
            switchAllVerticalMirrorMode(false)
        }

        `$`.id(R.id.bjy_base_setting_upload_load_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == 0) {//UDP
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    if (cdnCount > 1) {//多cdn 弹弹框切换
                        val list = ArrayList<String>()
                        for (i in 1..cdnCount) {
                            list.add("线路$i")
                        }
                        context?.also {
                            ThemeMaterialDialogBuilder(requireContext())
                                    .items(list)
                                    .itemsCallback { dialog, view, which, text ->
                                        setUpCDNLink(which)
                                        dialog.dismiss()
                                    }
                                    .show()
                        }

                    } else if (cdnCount == 1) {//单cdn直接切换
                        setUpCDNLink(0)
                    } else {//非cdn 正常切换
                        setUpLinkTCP()
                    }
                }
            } else {//TCP
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    setUpLinkUDP()
                }
            }
        }

        `$`.id(R.id.bjy_base_setting_download_load_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == 0) {//UDP
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    if (cdnCount > 1) {//多cdn 弹弹框切换

                        val list = ArrayList<String>()
                        for (i in 0..cdnCount) {
                            if (i == 0) {
                                list.add("自动")
                            } else {
                                list.add("线路$i")
                            }
                        }
                        context?.also {
                            ThemeMaterialDialogBuilder(requireContext())
                                    .items(list)
                                    .itemsCallback { dialog, view, which, text ->
                                        setDownCDNLink(which - 1)
                                        dialog.dismiss()
                                    }
                                    .show()
                        }

                    } else if (cdnCount == 1) {//单cdn直接切换
                        setDownCDNLink(0)
                    } else {//非cdn 正常切换
                        setDownLinkTCP()
                    }
                }
            } else {//TCP
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    setDownLinkUDP()
                }
            }
        }


        subscriptionOfForbidAllChat = routerViewModel.liveRoom.observableOfForbidAllChatStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.type == LPConstants.LPForbidChatType.TYPE_ALL) {
                        if (routerViewModel.liveRoom.currentUser.group != 0) {
                            setForbiddenEnable(!it.isForbid)
                        }
                    }
                    showForbidden(it.isForbid)
                }

        subscriptionOfForbidRaiseHand = routerViewModel.liveRoom.observableOfForbidRaiseHand
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { b: Boolean? -> showForbidRaiseHand(b!!) }

        subscriptionOfForbidAllAudio = routerViewModel.liveRoom.observableOfForbidAllAudioStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                        showForbidAllAudio(it)
                    } else if (it && routerViewModel.liveRoom.recorder.isAudioAttached) {
                        routerViewModel.liveRoom.recorder.detachAudio()
                    }
                }

        subscriptionOfDownLinkType = routerViewModel.liveRoom.player.observableOfLinkType
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { type -> showDownLinkType(type == LPConstants.LPLinkType.TCP) }

        subscriptionOfUpLinkType = routerViewModel.liveRoom.recorder.observableOfLinkType
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { type -> showUpLinkType(type == LPConstants.LPLinkType.TCP) }
        disposableOfMirrorModeSwitch = routerViewModel.liveRoom.speakQueueVM.observableOfMirrorMode
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val horizontalMirrorModeSet = routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet
                    val verticalMirrorModeSet = routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet
                    onMirrorModeChange(model, horizontalMirrorModeSet, verticalMirrorModeSet)
                }

    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfForbidAllChat)
        RxUtils.dispose(subscriptionOfForbidRaiseHand)
        RxUtils.dispose(subscriptionOfUpLinkType)
        RxUtils.dispose(subscriptionOfDownLinkType)
        RxUtils.dispose(subscriptionOfForbidAllAudio)
        RxUtils.dispose(disposableOfMirrorModeSwitch)
    }

    /**
     * 隐藏所有的镜像模式菜单
     */
    private fun hideMirrorMenu() {
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }

    /**
     * 隐藏房间管理菜单选项
     */
    private fun hideRoomControlMenu() {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }


    /**
     * 监听镜像模式变化。
     *
     * @param mirrorModeModel 模块切换Model
     */
    private fun onMirrorModeChange(mirrorModeModel: LPMirrorModeModel?, horizontalMirrorModeSet: Set<String>, verticalMirrorModeSet: Set<String>) {
        if (mirrorModeModel != null && mirrorModeModel.isToAll) {//同步到所有人模式
            if (mirrorModeModel.horizonMirrorMode == 1) {
                //水平镜像 已开启，关闭可点击
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false)
            } else {
                //水平镜像 已关闭 开启可点击
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)
            }
            if (mirrorModeModel.verticalMirrorMode == 1) {
                //垂直镜像  已开启，关闭可点击
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false)
            } else {
                //垂直镜像  已关闭，开启可点击
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
            }
        } else {//单个人模式或单人刚刚取消同步 到所有人模式时
            if (mirrorModeModel == null) {//刚进入课堂时设置相应的checkbox
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)

            } else {//课中操作
                //--垂直镜像
                //当”镜像到所有人模式类型“变化时，手动更改垂直全体镜像开启graycolor
                if (mirrorModeModel!!.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {//切换模式
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                }
                //--水平镜像
                //当”镜像到所有人模式类型“变化时，手动更改水平全体镜像开启graycolor
                if (mirrorModeModel.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {//切换模式
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                }
            }
            `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(horizontalMirrorModeSet.isNotEmpty())
            //--垂直镜像
            `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(verticalMirrorModeSet.isNotEmpty())
        }
        if (mirrorModeModel != null) {
            lastMirrorModeModel = mirrorModeModel
        }
    }

    //endregion
    //region 链接状态
    private fun showDownLinkType(isTcp: Boolean) {
        `$`.id(R.id.bjy_base_setting_download_load_switch).check(isTcp)
    }

    private fun showUpLinkType(isTcp: Boolean) {
        `$`.id(R.id.bjy_base_setting_upload_load_switch).check(isTcp)
    }
    //endregion
    //region 禁言

    private fun setForbidRaiseHandEnable(state: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).enable(state)
    }

    private fun setForbidAllAudioEnable(state: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).enable(state)
    }

    private fun setForbiddenEnable(state: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).enable(state)
    }

    private fun showForbidRaiseHand(forbidden: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).check(forbidden)
    }

    private fun showForbidAllAudio(forbidden: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).check(forbidden)
    }

    private fun showForbidden(forbidden: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).check(forbidden)
    }
    //endregion

    //region 动作 链接类型
    private fun setUpLinkUDP() {
        if (routerViewModel.liveRoom.recorder.setLinkType(LPConstants.LPLinkType.UDP)) {
            showUpLinkType(false)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setUpCDNLink(which: Int) {
        val tag = tcpCdnTag[which]
        if (routerViewModel.liveRoom.recorder.setTcpWithCdn(tag)) {
            showUpLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setUpLinkTCP() {
        if (routerViewModel.liveRoom.recorder.setLinkType(LPConstants.LPLinkType.TCP)) {
            showUpLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setDownLinkUDP() {
        if (routerViewModel.liveRoom.player.setLinkType(LPConstants.LPLinkType.UDP)) {
            showDownLinkType(false)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setDownCDNLink(which: Int) {
        var tag = ""
        if (which >= 0 && which < tcpCdnTag.size) {
            tag = tcpCdnTag[which]
        }
        if (routerViewModel.liveRoom.player.setLinkTypeTcpWithCdn(tag)) {
            showDownLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setDownLinkTCP() {
        if (routerViewModel.liveRoom.player.setLinkType(LPConstants.LPLinkType.TCP)) {
            showDownLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }
    //endregion

}
