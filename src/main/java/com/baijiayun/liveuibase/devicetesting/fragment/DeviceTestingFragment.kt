/*
 * Runs a four-step device check (network, camera, speaker, microphone) inside one screen by
 * swapping child fragments into a single container and updating a row of step icons, result icons,
 * connector lines and a title. The view model is taken from the activity, so the step sequence,
 * the four results and the repeat flag are shared with whatever else uses that activity's
 * DeviceTestingViewModel. onViewCreated first builds the icon row and opens the network step, then
 * subscribes to step changes. Each later step method marks the previous step's result, shows its
 * own fragment, enables its icon and colors the line leading to it.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import io.reactivex.disposables.Disposable

class DeviceTestingFragment : Fragment() {
    /**
     * Assigned in onViewCreated before initView and initAction run, so every step method can read
     * it; touching it before that throws because it is lateinit.
     */
    private lateinit var viewModel: DeviceTestingViewModel
    private var disposableOfTime: Disposable? = null
    /**
     * Each child fragment is created on first use and then reused, so revisiting a step puts the
     * same instance back in the container and the isVisible checks in the click handlers refer to
     * that instance.
     */
    private val testNetFragment: DeviceTestingNetFragment by lazy { DeviceTestingNetFragment() }
    private val testCameraFragment: DeviceTestingCameraFragment by lazy { DeviceTestingCameraFragment() }
    private val testSpeakerFragment: DeviceTestingSpeakerFragment by lazy { DeviceTestingSpeakerFragment() }
    private val testMicFragment: DeviceTestingMicFragment by lazy { DeviceTestingMicFragment() }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.bjy_base_fragment_device_testing,
                container,
                false
        )
    }

    override fun onPause() {
        super.onPause()
        LPRxUtils.dispose(disposableOfTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than this fragment, so results written elsewhere in the
        // activity are the ones read here.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        // initView must run before initAction: it opens the network step, and only after that do
        // step changes from the view model move the flow forward.
        initView()
        initAction()
    }

    private fun initAction() {
        viewModel.getTestStepChange().observe(this) {
            // Any step value without a branch here does nothing; the network step is opened only
            // by initView or by tapping its icon.
            when (it) {
                DeviceTestingViewModel.TestStep.TestMic -> onTestMic()
                DeviceTestingViewModel.TestStep.TestSpeaker -> onTestSpeaker()
                DeviceTestingViewModel.TestStep.TestCamera -> onTestCamera()
                DeviceTestingViewModel.TestStep.TestEnd -> onTestEnd()
                else -> {}
            }
        }
    }
    private fun initView() {
        // On a repeat check every result from the earlier run is shown, every step icon is
        // clickable so the user can jump straight to any step, and all three connector lines start
        // colored. On a first check results stay hidden and icons disabled until each step is
        // reached.
        if (viewModel.isRepeatCheck) {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).apply {
                isVisible = true
                // The icon is always shown here; the stored boolean result is expressed only
                // through the enabled state.
                isEnabled = viewModel.netResult
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).apply {
                isVisible = true
                isEnabled = viewModel.cameraResult
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).apply {
                isVisible = true
                isEnabled = viewModel.speakerResult
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).apply {
                isVisible = true
                isEnabled = viewModel.micResult
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_iv).apply {
                setOnClickListener {
                    // Tapping the icon of the step already on screen is ignored, so the same
                    // fragment is not replaced with itself.
                    if (testNetFragment.isVisible) return@setOnClickListener
                    onTestNet()
                }
                // Enabled unconditionally so the step icon looks active even before its step is
                // revisited.
                isEnabled = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_iv).apply {
                setOnClickListener {
                    if (testCameraFragment.isVisible) return@setOnClickListener
                    onTestCamera()
                }
                isEnabled = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_iv).apply {
                setOnClickListener {
                    if (testSpeakerFragment.isVisible) return@setOnClickListener
                    onTestSpeaker()
                }
                isEnabled = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_iv).apply {
                setOnClickListener {
                    if (testMicFragment.isVisible) return@setOnClickListener
                    onTestMic()
                }
                isEnabled = true
            }
            // Colored because in repeat mode every step has already been reached; on a first check
            // these lines are colored one at a time by the step methods.
            requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_1).apply {
                setBackgroundColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.bjy_base_device_testing_main_text_color
                        )
                )
            }
            requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_2).apply {
                setBackgroundColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.bjy_base_device_testing_main_text_color
                        )
                )
            }
            requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_3).apply {
                setBackgroundColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.bjy_base_device_testing_main_text_color
                        )
                )
            }
        } else {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).apply {
                // isInvisible keeps the icon's space in the layout, so the row does not shift when
                // a result is revealed later.
                isInvisible = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).apply {
                isInvisible = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).apply {
                isInvisible = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).apply {
                isInvisible = true
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_iv).apply {
                // Disabled icons mark steps not reached yet; each step method re-enables its own
                // icon when the flow arrives there.
                isEnabled = false
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_iv).apply {
                isEnabled = false
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_iv).apply {
                isEnabled = false
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_iv).apply {
                isEnabled = false
            }
        }
        // Both branches start at the network step, whatever results exist from an earlier run.
        onTestNet()
    }

    /**
     * The first step has no earlier result to reveal and no connector line leading to it, so it
     * only sets the title, the child fragment and its icon.
     */
    private fun onTestNet() {
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_title_tv).text =
                getText(R.string.bjy_base_device_testing_check_net)
        // replace removes whatever child fragment is in the container before adding this one;
        // commit schedules the transaction, so the new fragment appears once the manager runs it.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.bjy_base_fragment_device_testing_container, testNetFragment)
        }.commit()
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_iv).apply {
            isEnabled = true
        }
    }

    private fun onTestCamera() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).apply {
            isVisible = true
            isEnabled = viewModel.netResult
        }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_title_tv).text =
                getText(R.string.bjy_base_device_testing_check_camera)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.bjy_base_fragment_device_testing_container, testCameraFragment)
        }.commit()
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_iv)
                .apply {
                    isEnabled = true
                }
        requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_1).apply {
            setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.bjy_base_device_testing_main_text_color
                    )
            )
        }
    }

    private fun onTestSpeaker() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).apply {
            isVisible = true
            isEnabled = viewModel.cameraResult
        }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_title_tv).text =
                getText(R.string.bjy_base_device_testing_check_speaker)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.bjy_base_fragment_device_testing_container, testSpeakerFragment)
        }.commit()
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_iv)
                .apply {
                    isEnabled = true
                }
        requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_2).apply {
            setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.bjy_base_device_testing_main_text_color
                    )
            )
        }
    }

    private fun onTestMic() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).apply {
            isVisible = true
            isEnabled = viewModel.speakerResult
        }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_title_tv).text =
                getText(R.string.bjy_base_device_testing_check_mic)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.bjy_base_fragment_device_testing_container, testMicFragment)
        }.commit()
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_iv)
                .apply {
                    isEnabled = true
                }
        requireView().findViewById<View>(R.id.bjy_base_fragment_device_testing_line_3).apply {
            setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.bjy_base_device_testing_main_text_color
                    )
            )
        }
    }

    /**
     * Only reveals the microphone result: the title and the child fragment are left as they are,
     * so the microphone fragment stays in the container after the flow ends.
     */
    private fun onTestEnd() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).apply {
            isVisible = true
            isEnabled = viewModel.micResult
        }
    }
}
