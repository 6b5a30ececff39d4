package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.SettingRouter

/**
 * The settings window's list of pages.
 */
class SettingNavigationFragment(private val router: SettingRouter) : BaseSettingFragment() {
    override fun getLayoutId() = R.layout.bjy_base_layout_setting_navigation

    override fun init(savedInstanceState: Bundle?) {
        `$`.id(R.id.bjy_base_setting_type_camera).clicked { router.toCamera() }
        `$`.id(R.id.bjy_base_setting_type_mic).clicked { router.toMic() }
        `$`.id(R.id.bjy_base_setting_type_courseware_related).clicked { router.toCoursewareRelated() }
        `$`.id(R.id.bjy_base_setting_type_room_control).clicked { router.toRoomControl() }
        `$`.id(R.id.bjy_base_setting_type_room_beauty).clicked { router.toRoomBeauty() }
        `$`.id(R.id.bjy_base_setting_type_other).clicked { router.toOther() }
    }
}
