/*
 * A started, unbound service that puts itself in the foreground with a notification each time it
 * receives a start command, so screen sharing keeps running while the app is in the background.
 * ScreenShareHelper starts it just before capture and stops it on stop, error or destroy;
 * onDestroy then removes the notification.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.BaseUIUtils

/**
 * 申明前台服务的目的：进行屏幕共享时，用户可将直播间切换到后台，该服务保证屏幕共享正常运行
 */
class ScreenShareService : Service() {

    companion object {
        /**
         * Identifies the foreground notification so that later start commands replace it instead
         * of adding another.
         */
        const val NOTIFICATION_ID = 101
    }

    private fun createNotification(): Notification {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val NOTIFICATION_CHANNEL_ID = "bjy_base_screen_share"
        // Channels exist only from Android O onward. Creating a channel that already exists has no
        // effect, so repeated starts are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "bjy_base_screen_share_name",
                NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "bjy_base_screen_sharing"
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        builder.setContentTitle(BaseUIUtils.getAppName(this))
        builder.setContentText(this.getString(R.string.bjy_base_screen_sharing))
        // With a null content intent, tapping the notification opens nothing.
        builder.setContentIntent(null)
        builder.setSmallIcon(R.drawable.base_ic_screen_share)
        builder.setWhen(System.currentTimeMillis())
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // true also removes the notification when the service stops.
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means the service cannot be bound; it can only be started.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command, because a service started with startForegroundService
        // must call startForeground promptly.
        startForeground(NOTIFICATION_ID, createNotification())
        return super.onStartCommand(intent, flags, startId)
    }

}
