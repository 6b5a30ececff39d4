package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * The microphone: on or off.
 */
class SettingMicFragment : BaseSettingFragment() {
    override fun getLayoutId() = R.layout.bjy_base_layout_setting_mic

    override fun init(savedInstanceState: Bundle?) {
        val recorder = routerViewModel.liveRoom.recorder
        `$`.id(R.id.bjy_base_setting_mic_open_switch).check(recorder.isAudioAttached).setOnCheckedChangeListener { _, position ->
            if (position == 0) routerViewModel.actionAttachLocalAudio.value = true else recorder.detachAudio()
        }
    }
}
