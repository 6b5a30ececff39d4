/*
 * Shows the activity-wide ErrorFragmentModel's current error message as centered text.
 */
package com.baijiayun.liveuibase.error

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The room screen's error page: the message of its ErrorFragmentModel's error.
 */
class ErrorPadFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val textView = TextView(inflater.context).apply { gravity = Gravity.CENTER }
        // The model is shared at activity scope. A null error or message leaves the text empty,
        // and the observer stops with the view.
        ViewModelProvider(requireActivity()).get(ErrorFragmentModel::class.java).error.observe(viewLifecycleOwner) { textView.text = it?.message }
        return textView
    }
}
