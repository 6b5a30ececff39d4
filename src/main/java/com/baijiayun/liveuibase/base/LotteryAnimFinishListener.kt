/*
 * When the lottery animation is dismissed, shows the given lottery result in the activity. It then
 * removes the activity's lotteryAnimFragment, in that order.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment

class LotteryAnimFinishListener(private val activity: LiveRoomActivity, private val model: LPLotteryResultModel) : LotteryAnimFragment.AnimListener {
    override fun onAnimDismiss() {
        activity.showLotteryInfo(model)
        activity.removeFragment(activity.lotteryAnimFragment)
    }
}
