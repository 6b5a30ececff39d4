package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * Other settings: the music mode, shown as the room's RTC adapter has it; the window's owner applies a change.
 */
class SettingOtherFragment : BaseSettingFragment() {
    private var musicModeChangeListener: MusicModeChangeListener? = null

    override fun getLayoutId() = R.layout.bjy_base_layout_setting_other

    override fun init(savedInstanceState: Bundle?) {
        `$`.id(R.id.bjy_base_setting_music_mode_switch).check(routerViewModel.liveRoom.rtcAdapter.isMusicModeOn)
            .setOnCheckedChangeListener { _, position -> musicModeChangeListener?.onMusicModeChange(position == 0) }
    }

    fun setMusicModeChangeListener(listener: MusicModeChangeListener) {
        musicModeChangeListener = listener
    }

    fun interface MusicModeChangeListener {
        fun onMusicModeChange(isMusicMode: Boolean)
    }
}
