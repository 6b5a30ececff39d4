/*
 * Shows a live camera preview in the step's content area and records the user's yes or no as the
 * camera result. The renderer is added at once. Capture starts only after the camera permission is
 * granted. The renderer, capture thread and capturer are kept in fields so onDestroyView can
 * dispose them.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.Manifest
import android.widget.FrameLayout
import com.baijiayun.Camera1Enumerator
import com.baijiayun.CapturerObserver
import com.baijiayun.SurfaceTextureHelper
import com.baijiayun.SurfaceViewRenderer
import com.baijiayun.VideoCapturer
import com.baijiayun.VideoFrame
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel

/**
 * The camera step: the front camera's frames show before any room is entered (a room's RTC engine
 * previews only once joined), until the step ends.
 */
class DeviceTestingCameraFragment : DeviceTestingStepFragment() {
    private var renderer: SurfaceViewRenderer? = null
    private var captureThread: SurfaceTextureHelper? = null
    private var capturer: VideoCapturer? = null

    override val question = R.string.bjy_base_device_testing_camera_question

    override fun showContent(content: FrameLayout) {
        // Kept in a field for release at teardown. It is added before the permission is granted,
        // so the content area is filled either way.
        val renderer = SurfaceViewRenderer(requireContext()).also { renderer = it }
        content.addView(renderer)
        withPermission(Manifest.permission.CAMERA) {
            renderer.init(null, null)
            val cameras = Camera1Enumerator(false)
            captureThread = SurfaceTextureHelper.create("DeviceTestingCamera", null)
            // Picks the first device name that reports front-facing. first throws if there is
            // none.
            capturer = cameras.createCapturer(cameras.deviceNames.first(cameras::isFrontFacing), null).apply {
                initialize(captureThread, requireContext(), object : CapturerObserver {
                    override fun onCapturerStarted(success: Boolean) {}
                    override fun onCapturerStopped() {}
                    // Each captured frame goes straight to the renderer.
                    override fun onFrameCaptured(frame: VideoFrame) = renderer.onFrame(frame)
                })
                // Requests 640 by 480 at 15 frames a second.
                startCapture(640, 480, 15)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The capturer is disposed before the thread it was initialized with. If the permission
        // was never granted, all three fields are null and nothing runs.
        capturer?.dispose()
        captureThread?.dispose()
        renderer?.release()
    }

    override fun onResult(ok: Boolean) {
        viewModel.cameraResult = ok
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
    }
}
