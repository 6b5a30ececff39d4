package com.baijiayun.liveuibase.widgets.setting

/**
 * Opens the settings window's pages.
 */
interface SettingRouter {
    fun toCamera()

    fun toMic()

    fun toCoursewareRelated()

    fun toRoomControl()

    fun toRoomBeauty()

    fun toOther()
}
