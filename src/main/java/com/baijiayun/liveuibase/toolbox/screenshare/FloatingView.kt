package com.baijiayun.liveuibase.toolbox.screenshare

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * A view of the layout that floats over other apps (the overlay permission's window) while the
 * app is in the background.
 */
class FloatingView(context: Context, @LayoutRes layoutId: Int) : FrameLayout(context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        View.inflate(context, layoutId, this)
    }

    fun show() {
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        windowManager.addView(this, WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL })
    }

    /**
     * Takes the view off the screen; nothing happens when it isn't on it.
     */
    fun dismiss() {
        if (isAttachedToWindow) windowManager.removeView(this)
    }
}
