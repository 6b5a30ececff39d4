package com.baijiayun.liveuibase.ascamera

/**
 * What the auxiliary-camera activity offers the fragments it hosts.
 */
interface AsCameraListener {
    /** Whether the room currently being entered is a reconnect of an earlier one. */
    val isReconnect: Boolean

    fun dismissErrorDlg()

    fun reEnterRoom(checkTeacherUnique: Boolean, quitRoom: Boolean)
}
