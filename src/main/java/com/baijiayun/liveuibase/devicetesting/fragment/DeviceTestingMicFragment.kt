/*
 * Shows the microphone's live peak level on a horizontal bar and records the user's answer as the
 * mic result. After the permission is granted, an AudioRecord at 16 kHz mono 16-bit starts. Every
 * 100 ms an interval reads one buffer and maps it to its loudest sample's magnitude, and the bar
 * is updated on the main thread. onDestroyView stops the interval and then releases the record.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The mic step: shows the microphone's level, read ten times a second; the last step.
 */
class DeviceTestingMicFragment : DeviceTestingStepFragment() {
    private var audioRecord: AudioRecord? = null
    private var disposableOfLevel: Disposable? = null

    override val question = R.string.bjy_base_device_testing_mic_question

    override fun showContent(content: FrameLayout) {
        val level = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        // A full-scale 16-bit sample fills the bar.
        level.max = Short.MAX_VALUE.toInt()
        content.addView(level)
        withPermission(Manifest.permission.RECORD_AUDIO) {
            val size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val record = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            audioRecord = record
            record.startRecording()
            // The minimum size is in bytes and each sample is two bytes. For example, 1280 bytes
            // gives 640 samples.
            val buffer = ShortArray(size / 2)
            disposableOfLevel = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .map { (0 until record.read(buffer, 0, buffer.size)).maxOfOrNull { abs(buffer[it].toInt()) } ?: 0 }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { level.progress = it }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The interval is stopped before the record it reads from is released.
        LPRxUtils.dispose(disposableOfLevel)
        audioRecord?.release()
    }

    override fun onResult(ok: Boolean) {
        viewModel.micResult = ok
        // The mic is the final step, so the flow moves to TestEnd.
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestEnd)
    }
}
