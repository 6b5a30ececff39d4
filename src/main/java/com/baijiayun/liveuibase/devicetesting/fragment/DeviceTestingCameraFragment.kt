package com.baijiayun.liveuibase.devicetesting.fragment

import android.Manifest
import android.widget.FrameLayout
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel

/**
 * The camera step: the recorder previews the camera before any room is entered.
 */
class DeviceTestingCameraFragment : DeviceTestingStepFragment() {
    override val question = R.string.bjy_base_device_testing_camera_question

    override fun showContent(content: FrameLayout) {
        val cameraView = LPCameraView(requireContext())
        content.addView(cameraView)
        withPermission(Manifest.permission.CAMERA) {
            LiveRoom(requireContext().applicationContext).recorder.setPreview(cameraView)
        }
    }

    override fun onResult(ok: Boolean) {
        viewModel.cameraResult = ok
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
    }
}
