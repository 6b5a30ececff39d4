/*
 * Shows the lottery text in a plain centred TextView and spins it once over 1.5 seconds when the
 * view is created.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.liveuibase.R

/**
 * The lottery's animation: its text turns round once, then the listener learns that it is over.
 */
class LotteryAnimFragment : Fragment() {
    /**
     * Optional; without it the animation ends silently.
     */
    private var animListener: AnimListener? = null

    fun setAnimListener(listener: AnimListener) {
        animListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.live_room_lottery)
            gravity = Gravity.CENTER
            textSize = 24f
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is read when the spin ends, so one set before then still hears of it.
        view.animate().rotationBy(360f).setDuration(1500).withEndAction { animListener?.onAnimDismiss() }
    }

    interface AnimListener {
        fun onAnimDismiss()
    }
}
