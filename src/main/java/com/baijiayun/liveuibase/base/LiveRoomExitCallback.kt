package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.listeners.LPRoomListener

// finishActivity 直接调用 Activity 父类的 finish，不经过 LiveRoomActivity 自身重写的 finish
class LiveRoomExitCallback(private val finishActivity: () -> Unit) : LPRoomListener.LPRoomExitCallback {
    /**
     * Cancelling and confirming exit both finish the activity the same way.
     */
    override fun cancel() {
        finishActivity()
    }

    override fun exit() {
        finishActivity()
    }
}
