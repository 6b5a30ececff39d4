/*
 * Plays a test sound and shows whether an earphone is connected, by observing the shared view
 * model's earphoneState and asking the view model to refresh it. On Android 12 and later, that
 * request waits for the Bluetooth permission. The SoundPool is kept so onDestroyView can release
 * it. The user's answer becomes the speaker result, and the flow moves on to the mic step.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.Manifest
import android.media.SoundPool
import android.os.Build
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.BaseUIUtils

/**
 * The speaker step: plays a test sound and tells whether an earphone is connected.
 */
class DeviceTestingSpeakerFragment : DeviceTestingStepFragment() {
    private var soundPool: SoundPool? = null

    override val question = R.string.bjy_base_device_testing_speaker_question

    override fun showContent(content: FrameLayout) {
        val earphone = TextView(requireContext())
        content.addView(earphone)
        // Tied to the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.earphoneState.observe(viewLifecycleOwner) {
            earphone.setText(if (it) R.string.bjy_base_device_testing_earphone_on else R.string.bjy_base_device_testing_earphone_off)
        }
        // Bluetooth's connection states need the permission from Android 12 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If the permission is refused, the status is never requested and the text stays
            // empty.
            withPermission(Manifest.permission.BLUETOOTH_CONNECT) { viewModel.getEarphoneStatus(requireContext()) }
        } else {
            viewModel.getEarphoneStatus(requireContext())
        }
        // Plays without waiting for any permission.
        soundPool = BaseUIUtils.playAudio(requireContext(), R.raw.bjy_base_device_testing_sound)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        soundPool?.release()
    }

    override fun onResult(ok: Boolean) {
        viewModel.speakerResult = ok
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestMic)
    }
}
