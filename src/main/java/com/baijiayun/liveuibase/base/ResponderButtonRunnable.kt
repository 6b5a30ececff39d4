/*
 * When run, places the activity's responder button at a random spot in the toolbox layer. It sets
 * random left and top margins on the layout params, then adds the view.
 */
package com.baijiayun.liveuibase.base

import android.widget.FrameLayout

import java.util.Random

class ResponderButtonRunnable(
    private val layoutParams: FrameLayout.LayoutParams,
    private val leftBound: Int,
    private val random: Random,
    private val topBound: Int,
    private val activity: LiveRoomActivity
) : Runnable {
    override fun run() {
        // nextInt needs a positive bound, so a zero or negative bound pins the margin to 0; a
        // leftBound of 300 gives 0 to 299.
        layoutParams.leftMargin = if (leftBound <= 0) 0 else random.nextInt(leftBound)
        layoutParams.topMargin = if (topBound <= 0) 0 else random.nextInt(topBound)
        // Nothing is added if toolboxLayer is null.
        activity.toolboxLayer?.addView(activity.responderRobButton, layoutParams)
    }
}
