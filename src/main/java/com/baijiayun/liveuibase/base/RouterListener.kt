/*
 * A contract for a lifecycle owner that exposes the LiveRoom and handles room actions. These
 * actions are switching the red packet UI, inviting a user to speak and republishing a red packet.
 * It also reacts when the roll call, Q&A, answerer, announcement, timer, red packet publish and
 * settings panels are dismissed.
 */
package com.baijiayun.liveuibase.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPRedPacketModel
import com.baijiayun.livecore.models.LPUserModel

interface RouterListener : LifecycleOwner {
    override fun getLifecycle(): Lifecycle
    val liveRoom: LiveRoom

    fun switchRedPacketUI(isPublish: Boolean, model: LPRedPacketModel)

    fun inviteToSpeak(lpUserModel: LPUserModel)

    fun onDismissRollCall(isRollCallFinished: Boolean)

    fun onDismissQAInteractive()

    fun onDismissAnswerer()

    fun onDismissAnnouncement()

    fun onDismissAdminTimer()

    fun onDismissRedPacketPublish()

    fun onDismissSetting()

    fun onRepublishRedPacket()

}
