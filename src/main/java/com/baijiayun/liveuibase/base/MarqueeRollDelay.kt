package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.models.launch.LPEnterRoomNative

internal suspend fun LiveRoomActivity.showMarqueeRollAfterDelay(it: Pair<Boolean, LPEnterRoomNative.LPHorseLamp>) {
    // displayRollDuration is in seconds, so a value of 5 suspends for 5000 ms.
    kotlinx.coroutines.delay(it.second.displayRollDuration * 1000L)
    showMarqueeRoll(it.second)
}
