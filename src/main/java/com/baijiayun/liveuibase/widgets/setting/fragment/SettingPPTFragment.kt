package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * The courseware: static PPT pages at their original size or smooth.
 */
class SettingPPTFragment : BaseSettingFragment() {
    override fun getLayoutId() = R.layout.bjy_base_layout_setting_ppt

    override fun init(savedInstanceState: Bundle?) {
        `$`.id(R.id.bjy_base_setting_ppt_quality_switch).check(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE)
            .setOnCheckedChangeListener { _, position -> LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE = position == 0 }
    }
}
