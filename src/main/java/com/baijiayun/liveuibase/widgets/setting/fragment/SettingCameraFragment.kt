package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * The camera: on or off, front or back, and its definition.
 */
class SettingCameraFragment : BaseSettingFragment() {
    override fun getLayoutId() = R.layout.bjy_base_layout_setting_camera

    override fun init(savedInstanceState: Bundle?) {
        val recorder = routerViewModel.liveRoom.recorder
        `$`.id(R.id.bjy_base_setting_camera_open_switch).check(recorder.isVideoAttached)
            .setOnCheckedChangeListener { _, position -> routerViewModel.actionAttachLocalVideo.value = position == 0 }
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch).check(recorder.isFrontCamera)
            .setOnCheckedChangeListener { _, position -> if ((position == 0) != recorder.isFrontCamera) recorder.switchCamera() }
        val definitions = LPConstants.LPResolutionType.values().filter { it <= recorder.maxVideoDefinition }
        val quality = `$`.id(R.id.bjy_base_setting_camera_quality_switch).view() as SettingSwitch
        quality.setSubOptionList(resources.getStringArray(R.array.bjy_base_setting_resolution).take(definitions.size))
        quality.setCheckedPosition(definitions.indexOf(recorder.videoDefinition))
        quality.setOnCheckedChangeListener { _, position ->
            recorder.setCaptureVideoDefinition(definitions[position])?.let { showToastMessage(it.message) }
        }
    }
}
