/*
 * Suspends the calling coroutine, then shows the rolling marquee from the pair's LPHorseLamp.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.models.launch.LPEnterRoomNative

internal suspend fun LiveRoomActivity.showMarqueeRollAfterDelay(marquee: Pair<Boolean, LPEnterRoomNative.LPHorseLamp>) {
    // displayRollDuration is taken as seconds: 5 waits 5000 ms. Cancelling the coroutine during
    // the delay skips the marquee.
    kotlinx.coroutines.delay(marquee.second.displayRollDuration * 1000L)
    showMarqueeRoll(marquee.second)
}
