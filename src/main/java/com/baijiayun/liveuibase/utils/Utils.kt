package com.baijiayun.liveuibase.utils

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.baijiayun.livecore.context.LiveRoom

/** These density-independent pixels in pixels. */
val Int.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun getParentViewGroup(view: View?): ViewGroup? = view?.parent as? ViewGroup

/**
 * The bonus points show a group tab in a room with groups: one of its users is in a group.
 */
fun showBonusPointsTab(liveRoom: LiveRoom?) = liveRoom != null && liveRoom.onlineUserVM.userList.any { it.group != 0 }
