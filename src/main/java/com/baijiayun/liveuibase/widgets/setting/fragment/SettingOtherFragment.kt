package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * Other settings: the music mode, which the window's owner applies.
 */
class SettingOtherFragment : BaseSettingFragment() {
    private var musicModeChangeListener: MusicModeChangeListener? = null
    private var musicMode = false

    override fun getLayoutId() = R.layout.bjy_base_layout_setting_other

    override fun init(savedInstanceState: Bundle?) {
        `$`.id(R.id.bjy_base_setting_music_mode_switch).check(musicMode).setOnCheckedChangeListener { _, position ->
            musicMode = position == 0
            musicModeChangeListener?.onMusicModeChange(musicMode)
        }
    }

    fun setMusicModeChangeListener(listener: MusicModeChangeListener) {
        musicModeChangeListener = listener
    }

    interface MusicModeChangeListener {
        fun onMusicModeChange(isMusicMode: Boolean)
    }
}
