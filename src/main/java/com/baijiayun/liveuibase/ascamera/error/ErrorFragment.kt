/*
 * Shows an error screen whose message, button labels and button behaviour come from an
 * ErrorViewModel scoped to the host activity, so whoever called init on that model before showing
 * the fragment decides what appears. onViewCreated gets the shared model, binds both it and the
 * fragment into the data-binding layout, stops touches from passing through, and applies the
 * themed window background. onPositive chooses an action from handlerWay and hands it to the host
 * activity, which must implement AsCameraListener.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding
import com.baijiayun.liveuibase.utils.ThemeDataUtil

class ErrorFragment : Fragment() {

    private lateinit var errorModel: ErrorViewModel
    /**
     * The cast runs lazily, on first use, so a host that does not implement AsCameraListener fails
     * only when a button action reaches the listener.
     */
    private val listener: AsCameraListener by lazy {
        activity as AsCameraListener
    }

    enum class ErrorType {
        ERROR_HANDLE_RECONNECT, ERROR_HANDLE_REENTER, ERROR_HANDLE_NOTHING, ERROR_HANDLE_CONFILICT, ERROR_HANDLE_FINISH
    }

    /**
     * TextUtils.isEmpty is true for "", so an empty string gives GONE and any other text gives
     * VISIBLE.
     */
    fun checkVisibility(content: String): Int {
        return if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    fun onNegative(){
        activity?.finish()
    }
    fun onPositive() {
        // RECONNECT, REENTER and CONFILICT all call reEnterRoom with the same arguments. NOTHING
        // falls into the else branch and only dismisses the dialog.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT,ErrorType.ERROR_HANDLE_REENTER -> {
                listener.reEnterRoom(false,listener.isReconnect.not())
            }

            ErrorType.ERROR_HANDLE_CONFILICT-> {
                listener.reEnterRoom(false,listener.isReconnect.not())
            }
            ErrorType.ERROR_HANDLE_FINISH -> {
                activity?.finish()
            }
            else -> {
                listener.dismissErrorDlg()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no activity, errorModel stays unset, and onPositive would then throw
        // on reading it.
        activity?.let { act ->
            errorModel = ViewModelProvider(act, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
            // bind returns null when the view has no generated binding, and then the block is
            // skipped.
            DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)?.apply {
                lifecycleOwner = this@ErrorFragment
                errorModel = this@ErrorFragment.errorModel
                errorFragment = this@ErrorFragment
            }
            // Consume all touches so they don't reach the views underneath
            view.setOnTouchListener { _, _ -> true }
            // The !! throws if the inflated layout lacks this container id.
            this@ErrorFragment.view?.findViewById<ConstraintLayout>(R.id.base_error_main_container)!!.background =
                ThemeDataUtil.getCommonWindowBg(context)
        }

    }
}
