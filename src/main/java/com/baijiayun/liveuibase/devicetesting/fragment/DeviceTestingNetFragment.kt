/*
 * Runs the network step of a device-testing flow: it shows the OS and client version, detects the
 * connection type, writes a 10 MB file to the cache, and asks the activity-scoped
 * DeviceTestingViewModel to run an upload test with it and a download test into a second cache
 * file. Results come back through LiveData that four observers watch with observeForever; each one
 * swaps a spinning icon for its value. Once both the upload and download spinners are gone, the
 * Next button is enabled, and pressing it records success and moves to the camera step. Observers
 * are registered in onViewCreated and must be removed in onDestroy.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPReportUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.NetworkUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

class DeviceTestingNetFragment : Fragment() {
    /**
     * Fetched from the activity's ViewModelProvider in onViewCreated, so it is shared with the
     * other testing steps and must not be touched before then.
     */
    private lateinit var viewModel: DeviceTestingViewModel

    /**
     * Resolved on first access and then cached; if no context is attached at that moment the path
     * falls back to a bare root file name.
     */
    private val uploadFilePath by lazy {
        (this.context?.cacheDir?.absolutePath ?: "") + "/upload_net_test.txt"
    }
    private val downloadFilePath by lazy {
        (this.context?.cacheDir?.absolutePath ?: "") + "/download_net_test.txt"
    }

    /**
     * Spins 0 to 360 degrees around the view's centre; duration and repeat are set in
     * startLoading, and this one instance is started on all four spinner icons.
     */
    private val rotateAnimator by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
    }

    /**
     * Held in lazy vals so the instance passed to observeForever is the same one later given to
     * removeObserver; a new lambda would never be removed.
     */
    private val netStateObserver by lazy {
        Observer<DeviceTestingViewModel.NetState> {
            when (it) {
                // None resets every field to its spinner and hides the Next button. Wifi and
                // Mobile both start a fresh measurement from the spinners.
                DeviceTestingViewModel.NetState.None -> {
                    startLoading()
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).visibility = View.INVISIBLE
                }
                DeviceTestingViewModel.NetState.Wifi -> {
                    startLoading()
                    checkNet()
                }
                DeviceTestingViewModel.NetState.Mobile -> {
                    startLoading()
                    checkNet()
                }
            }
        }
    }
    /**
     * Shows the upload result, for example 12.5 becomes "12.5 Mbps", in place of its spinner.
     */
    private val netUploadSpeedObserver by lazy {
        Observer<Float> {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading)
                .apply {
                    clearAnimation()
                    visibility = View.GONE
                }
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv)
                .apply {
                    text = "$it Mbps"
                    visibility = View.VISIBLE
                }
            // Whichever speed arrives second finishes the test: if upload arrives first, the
            // download spinner is still visible and nothing happens; when download then arrives,
            // the upload spinner is already GONE, so testFinish runs.
            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).visibility == View.GONE) {
                testFinish()
            }
        }
    }

    /**
     * Mirror of the upload observer; the two check each other's spinner, so the order in which
     * speeds arrive does not matter.
     */
    private val netDownloadSpeedObserver by lazy {
        Observer<Float> {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading)
                .apply {
                    clearAnimation()
                    visibility = View.GONE
                }
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv)
                .apply {
                    text = "$it Mbps"
                    visibility = View.VISIBLE
                }
            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).visibility == View.GONE) {
                testFinish()
            }
        }
    }

    /**
     * The IP result only replaces its own spinner; it plays no part in deciding when the test is
     * finished.
     */
    private val netIpObserver by lazy {
        Observer<String> {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv)
                .apply {
                    visibility = View.VISIBLE
                    text = it
                }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading)
                .apply {
                    clearAnimation()
                    visibility = View.GONE
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bjy_base_fragment_device_testing_net,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An activity scope is required so the step change made by the Next button reaches the
        // host's shared state.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        // If a LiveData already holds a value, observeForever delivers it at once, so these
        // observers may run before initView has set up the screen.
        initAction()
        initView()
    }

    /**
     * observeForever is not tied to a lifecycle, so without these removals the activity-scoped
     * view model would keep calling into this fragment and its released view.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.netState.removeObserver(netStateObserver)
        viewModel.uploadSpeed.removeObserver(netUploadSpeedObserver)
        viewModel.downloadSpeed.removeObserver(netDownloadSpeedObserver)
        viewModel.netIp.removeObserver(netIpObserver)
    }

    private fun initAction() {
        viewModel.netState.observeForever(netStateObserver)
        viewModel.uploadSpeed.observeForever(netUploadSpeedObserver)
        viewModel.downloadSpeed.observeForever(netDownloadSpeedObserver)
        viewModel.netIp.observeForever(netIpObserver)
    }

    /**
     * Sets the static fields and the Next handler, then either shows the offline message or starts
     * a measurement straight away.
     */
    private fun initView() {
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
            .apply {
                visibility = View.GONE

            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_operating_system_tv)
            .apply {
                text = "Android ${Build.VERSION.RELEASE}"
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_client_tv)
            .apply {
                text = "V ${LPReportUtil.getVersionName(this@DeviceTestingNetFragment.context)}"
            }

        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
            .apply {
                setOnClickListener {
                    // This is the only place netResult becomes true, and the button is enabled
                    // only by testFinish, so a result is recorded only after both speeds have
                    // arrived.
                    viewModel.netResult = true
                    viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestCamera)
                }
            }

        // Spinners are shown even when offline, so the fields read as pending and not as empty
        // values.
        startLoading()
        // When there is no connection no check is started; Next is shown but disabled in the tip
        // color, and only a later netState change can start a run.
        if (!NetworkUtils.isNetConnected(context)) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
                .apply {
                    text = getText(R.string.bjy_base_device_testing_net_reconnect)
                    setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.bjy_base_window_loading_device_check_failed_text_color
                        )
                    )
                    visibility = View.VISIBLE
                }

            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
                .apply {
                    visibility = View.VISIBLE
                    isEnabled = false
                    setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.bjy_base_window_loading_tip_text_color
                        )
                    )
                }
        } else {
            checkNet()
        }
    }

    /**
     * Puts every result field back to its pending state by hiding the four value texts and showing
     * the four spinners; the description and Next button are left to the caller.
     */
    private fun startLoading() {
        rotateAnimator.duration = 500
        rotateAnimator.repeatCount = Animation.INFINITE
        rotateAnimator.fillAfter = true
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading)
            .apply {
                visibility = View.VISIBLE
                startAnimation(rotateAnimator)
            }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading)
            .apply {
                visibility = View.VISIBLE
                startAnimation(rotateAnimator)
            }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading)
            .apply {
                visibility = View.VISIBLE
                startAnimation(rotateAnimator)
            }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading)
            .apply {
                visibility = View.VISIBLE
                startAnimation(rotateAnimator)
            }
    }

    /**
     * Hides the status line and Next, resolves the connection type synchronously, then starts the
     * upload test (from createMbFile) followed by the download test.
     */
    @SuppressLint("NewApi")
    private fun checkNet() {
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
            .apply {
                visibility = View.INVISIBLE
            }
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
            .apply {
                visibility = View.INVISIBLE
            }

        // The type is known at once, so its spinner is cleared here and not by an observer.
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading)
            .apply {
                clearAnimation()
                visibility = View.GONE
            }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv)
            .apply {
                visibility = View.VISIBLE
                // network state codes as returned by NetworkUtils
                when (NetworkUtils.getNetworkState(this.context)) {
                    1 -> "WIFI"
                    3 -> "3G"
                    4 -> "4G"
                    5 -> "5G"
                    else -> getText(R.string.bjy_base_device_testing_net_unknown)
                }.also {
                    text = it
                    // The displayed label, whether a fixed name or the unknown text, is also
                    // stored in the view model as netType.
                    viewModel.netType = text as String
                    // 当前网络环境
                }
            }
        // 10 loops of 1 MiB give 10,485,760 bytes as the upload payload.
        createMbFile(10)
        viewModel.downloadTest(downloadFilePath)
    }

    // 创建size大小的文件
    private fun createMbFile(size: Int) {
        // Any earlier file is deleted first, so the size always matches this run's request and
        // never grows across runs.
        val file = File(uploadFilePath)
        var fos: FileOutputStream? = null
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            fos = FileOutputStream(file)
            val fileChannel = fos.channel
            // For size 0 or below an empty file is left; otherwise the do-while writes exactly
            // size buffers, for example 1 writes one.
            if (size > 0) {
                var count = 0
                do {
                    count++
                    val buffer = ByteBuffer.allocate(1024 * 1024) // 1M
                    fileChannel.write(buffer)
                } while (count < size)
            }
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fos?.close()
            // In finally, so the upload test is requested even if creating or writing the file
            // threw an IOException.
            viewModel.uploadNetTest(uploadFilePath)
        }
    }

    /**
     * Called from whichever speed observer sees the other spinner already GONE; it turns the
     * status line to the done text and enables Next in white.
     */
    private fun testFinish() {
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
            .apply {
                text = getText(R.string.bjy_base_device_testing_net_check_done)
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.bjy_base_device_testing_main_text_color
                    )
                )
                visibility = View.VISIBLE
            }

        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
            .apply {
                visibility = View.VISIBLE
                isEnabled = true
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.base_white
                    )
                )
            }
    }
}
