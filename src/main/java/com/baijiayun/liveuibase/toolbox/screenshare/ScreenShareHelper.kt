/*
 * Coordinates screen sharing for a live room. It checks overlay permission before starting
 * capture, keeps ScreenShareService running in the foreground while sharing, and shows either the
 * control dialog inside the app or a floating overlay once the activity stops. State comes from
 * the recorder's screen-share stream: START sets isScreenSharing and shows the dialog, while STOP
 * or ERROR clears the flag and tears down the overlay, the service and the dialog. The owning
 * activity must forward onActivityResult, onResume, onStop and onDestroy, because permission
 * results and overlay visibility depend on those calls. Mic changes from the recorder are pushed
 * to both the dialog and the overlay.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.utils.LPLogger
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class ScreenShareHelper(private val activity: AppCompatActivity, private val liveRoom: LiveRoom) {

    companion object {
        /**
         * The two request codes tell onActivityResult which flow asked for overlay permission: 66
         * comes from onStop wanting the overlay, and 67 comes from starting capture.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66 // 悬浮窗权限 Code
        const val OVERLAY_PERMISSION_SHARE_REQ_CODE = 67 // 屏幕共享 Code
        const val TAG = "ScreenShareHelper"
    }

    /**
     * Although nullable, it is always assigned in init before any subscription is added.
     */
    private var disposables: CompositeDisposable? = null
    private var screenShareDialog: ScreenShareDialog? = null
    var screenShareListener: ScreenShareListener? = null
    /**
     * Only changed by the recorder state stream and by onDestroy. It decides whether onStop shows
     * the overlay and whether overlay audio updates apply.
     */
    private var isScreenSharing = false
    /**
     * Lazy, but init touches it immediately, so it is built together with the helper. It uses the
     * application context so the overlay does not belong to the activity window.
     */
    private val floatingView by lazy {
        FloatingView(activity.applicationContext, R.layout.bjy_base_view_floating).apply {
            setBackground(DrawableBuilder()
                    .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    .cornerRadius(DisplayUtils.dip2px(activity, 10f))
                    .build())
        }
    }

    init {
        disposables = CompositeDisposable()

        // Overlay audio button: it uses the same inverse selected-state drawable as the dialog.
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.bjy_base_sel_audio_state))
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_stop_iv).setOnClickListener {
            stopScreenCapture()
        }

        // A tap while the icon is selected (audio off) attaches audio, and otherwise detaches it.
        // Taps within 500 ms of an accepted one are dropped.
        disposables?.add(RxUtils.clicks(floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected) {
                    liveRoom.recorder.attachAudio()
                } else {
                    liveRoom.recorder.detachAudio()
                }
            })

        disposables?.add(liveRoom.recorder.observableOfScreenShareState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The listener sees every state, including ones that the when below ignores.
                screenShareListener?.onScreenShareState(it)
                when (it) {
                    LPConstants.LPScreenShareState.START -> {
                        isScreenSharing = true
                        showScreenShareDialog()
                    }
                    LPConstants.LPScreenShareState.STOP, LPConstants.LPScreenShareState.ERROR -> {
                        isScreenSharing = false
                        // The isShown check avoids dismissing an overlay that was never shown.
                        if (floatingView.isShown) floatingView.dismiss()
                        stopScreenShareService()
                        screenShareDialog?.dismissAllowingStateLoss()
                    }
                    else -> {
                    }
                }
            })

        disposables?.add(liveRoom.recorder.observableOfMicOn
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The dialog updates whenever its view exists. The overlay updates only while
                // sharing, because of the guard in updateScreenShareAudioState.
                screenShareDialog?.updateScreenShareAudioState(it)
                updateScreenShareAudioState(it)
            })
    }

    private fun showFloatingView() {
        if (!floatingView.isShown) { // 如果浮动窗口没有显示，则显示
            floatingView.show()
            // Syncs the icon with the recorder's current audio state every time the overlay
            // appears.
            updateScreenShareAudioState(liveRoom.recorder.isAudioAttached)
        }
    }

    private fun showScreenShareDialog() {
        // A new dialog is built on every START, which replaces the previous reference.
        screenShareDialog = ScreenShareDialog().apply {
            screenShareListener = object : ScreenShareDialog.ScreenShareListener {
                override fun onScreenShareAudioOn() {
                    liveRoom.recorder.attachAudio()
                }

                override fun onScreenShareAudioOff() {
                    liveRoom.recorder.detachAudio()
                }

                // Opening the launcher sends the app to the background. That triggers onStop,
                // which shows the overlay while sharing.
                override fun onScreenShareBackToHome() {
                    Intent().apply {
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_HOME)
                        this@ScreenShareHelper.activity.startActivity(this)
                    }
                }

                override fun onScreenShareStop() {
                    // Stop is handed to the helper's own listener and does not call
                    // stopScreenCapture here, so the owner decides how to stop.
                    this@ScreenShareHelper.screenShareListener?.onScreenShareStop()
                }

            }
        }
        // Must be set before show so that onViewCreated draws the correct initial audio state.
        screenShareDialog?.isAudioOn = liveRoom.recorder.isAudioAttached
        screenShareDialog?.show(activity.supportFragmentManager, "screenShareDialog")
    }

    private fun startScreenShareService() {
        val intent = Intent(activity, ScreenShareService::class.java)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    private fun stopScreenShareService() {
        activity.stopService(Intent(activity, ScreenShareService::class.java))
    }

    /**
     * Both branches check the permission again, because the settings screen reports no grant
     * result; resultCode and data are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OVERLAY_PERMISSION_REQ_CODE -> {
                // Below Android M overlays need no runtime grant, so the check passes straight
                // through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {  // SYSTEM_ALERT_WINDOW permission not granted.
                    Toast.makeText(activity, activity.getString(R.string.bjy_base_screen_share_permission_toast), Toast.LENGTH_SHORT).show()
                } else {
                    showFloatingView()
                }
            }
            OVERLAY_PERMISSION_SHARE_REQ_CODE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) { // SYSTEM_ALERT_WINDOW permission not granted.
                    Toast.makeText(activity, activity.getString(R.string.bjy_base_screen_share_permission_toast), Toast.LENGTH_SHORT).show()
                } else {
                    // With permission now granted, the capture request that was deferred by
                    // startScreenCapture continues here.
                    screenCapture()
                }
            }
        }
    }

    private fun updateScreenShareAudioState(audioOn: Boolean) {
        // This guard also blocks updates to the overlay before the first START arrives.
        if (!isScreenSharing) return  // 必须是在屏幕共享过程中，才能更新状态
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected = audioOn.not()
        floatingView.findViewById<TextView>(R.id.screen_share_audio_tv)?.text = if (audioOn) activity.getString(R.string.bjy_base_share_screen_audio_on) else activity.getString(R.string.bjy_base_share_screen_audio_off)
    }

    /**
     * Disposing stops all three streams, so no later START can reopen the dialog. It then releases
     * the overlay, the service and the dialog.
     */
    fun onDestroy() {
        isScreenSharing = false
        LPRxUtils.dispose(disposables)
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        stopScreenShareService()
        screenShareDialog?.let {
            if (it.isAdded) {
                // The isAdded check skips a dialog that was never attached or was already removed.
                it.dismissAllowingStateLoss()
            }
        }
    }

    fun onResume() {
        // The overlay is shown only while the app is in the background. The dialog stays as it is.
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
    }

    fun onStop() {
        if (isScreenSharing) {
            // Asks for overlay permission if it is missing; otherwise the overlay is shown
            // directly.
            requestDrawOverLays()
        }
    }

    /**
     * 判断应用是否有悬浮框权限，没有请求权限
     */
    private fun requestDrawOverLays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            val overlayPermissionIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
            activity.startActivityForResult(overlayPermissionIntent, OVERLAY_PERMISSION_REQ_CODE)
        } else {
            showFloatingView()
        }
    }

    /**
     * Returns false without doing anything if sharing is already running. Otherwise it starts the
     * foreground service before capture and returns the recorder's result.
     */
    private fun screenCapture(): Boolean {
        if (isScreenSharing) {
            LPLogger.e(TAG, "screen sharing")
            return false
        }

        startScreenShareService()

        return liveRoom.recorder.startScreenCapture(null).also {
            LPLogger.d(TAG, "startScreenCapture:$it")
        }
    }

    /**
     * A false result can simply mean that permission was requested. In that case capture starts
     * later through onActivityResult with code 67.
     */
    fun startScreenCapture(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            val overlayPermissionIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
            activity.startActivityForResult(overlayPermissionIntent, OVERLAY_PERMISSION_SHARE_REQ_CODE)
            false
        } else {
            screenCapture()
        }

    fun stopScreenCapture() {
        // Tears down the UI immediately without waiting for STOP. The STOP handler then repeats
        // these steps.
        liveRoom.recorder.stopScreenCapture()
        stopScreenShareService()
        screenShareDialog?.dismissAllowingStateLoss()
        floatingView.dismiss()
    }

    /**
     * Lets the owner react to stop requests and to every raw state change.
     */
    interface ScreenShareListener {  // 屏幕共享状态的回调
        fun onScreenShareStop()
        fun onScreenShareState(state: LPConstants.LPScreenShareState)
    }
}
