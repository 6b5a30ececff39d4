package com.baijiayun.liveuibase.devicetesting.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel

/**
 * A step of the device check after the network one: what it tests shows in the content area,
 * and the user's answer to its question is the step's result, after which the next step comes.
 */
abstract class DeviceTestingStepFragment : Fragment() {
    protected lateinit var viewModel: DeviceTestingViewModel
    private var onPermissionGranted: (() -> Unit)? = null

    protected abstract val question: Int

    protected abstract fun showContent(content: FrameLayout)

    protected abstract fun onResult(ok: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.bjy_base_fragment_device_testing_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        view.findViewById<TextView>(R.id.bjy_base_fragment_device_testing_step_question).setText(question)
        view.findViewById<View>(R.id.bjy_base_fragment_device_testing_step_yes).setOnClickListener { onResult(true) }
        view.findViewById<View>(R.id.bjy_base_fragment_device_testing_step_no).setOnClickListener { onResult(false) }
        showContent(view.findViewById(R.id.bjy_base_fragment_device_testing_step_content))
    }

    /**
     * Runs the action once the permission is granted, asking for it first when it isn't.
     */
    protected fun withPermission(permission: String, action: () -> Unit) {
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            action()
        } else {
            onPermissionGranted = action
            requestPermissions(arrayOf(permission), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) onPermissionGranted?.invoke()
    }
}
