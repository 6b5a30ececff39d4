/*
 * Shows a centered dialog during screen sharing with three controls: toggle audio, go back to the
 * home screen, and stop. Each tap is passed to the ScreenShareListener that the owner sets. The
 * owner must set isAudioOn before the view is created, because onViewCreated reads it only once;
 * later changes go through updateScreenShareAudioState. The audio icon's selected flag is the
 * inverse of audio being on, so a tap asks for the opposite of what the icon shows. The click
 * subscription lives in a CompositeDisposable that is disposed with the view.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class ScreenShareDialog : BaseDialogFragment() {

    /**
     * Set by the owner before the dialog is shown. While it is null, taps on the controls do
     * nothing.
     */
    var screenShareListener : ScreenShareListener? = null
    /**
     * Only used as the initial audio state when the view is created. Changing it afterwards does
     * not redraw anything.
     */
    var isAudioOn : Boolean = true

    private var disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_dialog_screen_share
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses a state selector drawable, whose look follows isSelected. context!! throws if the
        // fragment is not attached.
        view.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.bjy_base_sel_audio_state))
        // Runs after the drawable is set so that the selected state applies to the selector. This
        // is needed because calls made before the view existed were no-ops.
        updateScreenShareAudioState(isAudioOn)

        view.findViewById<AppCompatImageView>(R.id.screen_share_stop_iv).setOnClickListener {
            screenShareListener?.onScreenShareStop()
        }
        view.findViewById<AppCompatImageView>(R.id.screen_share_home_iv).setOnClickListener {
            screenShareListener?.onScreenShareBackToHome()
        }
        // throttleFirst drops any tap that comes within 500 ms of an accepted one, so fast double
        // taps cannot send an on request and an off request back to back.
        disposables.add(RxUtils.clicks(view.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A tap does not change the icon itself. Selected means audio is off, so a tap
                // asks for audio on. The icon only flips when the owner reports the new state
                // through updateScreenShareAudioState.
                if (view.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected) {
                    screenShareListener?.onScreenShareAudioOn()
                } else {
                    screenShareListener?.onScreenShareAudioOff()
                }
            })
    }

    override fun setWindowParams(params: WindowManager.LayoutParams?) {
        super.setWindowParams(params)
        // Width is fixed at 480 dp converted to pixels, and height follows the content. A
        // dimAmount of 1 fully darkens the screen behind the dialog.
        params?.run {
            width = DisplayUtils.dip2px(context!!, 480f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            dimAmount = 1f
        }
    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        // Outside touches and the back key are both ignored, so the dialog closes only when its
        // owner dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // Set in onStart because the dialog window exists by then. The result is a rounded
        // rectangle in the layer color.
        dialog?.window?.setBackgroundDrawable(DrawableBuilder()
            .rectangle()
            .solidColor(ContextCompat.getColor(context!!, R.color.base_main_color_layer_10))
            .cornerRadius(resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the click stream that is tied to the view being destroyed.
        LPRxUtils.dispose(disposables)
    }

    /**
     * Before the view exists, or after it is destroyed, both safe calls make this a no-op.
     * Example: audioOn=false selects the icon and shows the audio-off label.
     */
    fun updateScreenShareAudioState(audioOn : Boolean) {
        view?.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv)?.isSelected = audioOn.not()
        view?.findViewById<TextView>(R.id.screen_share_audio_tv)?.text = if (audioOn) getString(R.string.bjy_base_share_screen_audio_on) else getString(R.string.bjy_base_share_screen_audio_off)
    }

    /**
     * ScreenShareHelper implements this interface and maps the audio calls onto the recorder.
     */
    interface ScreenShareListener {
        fun onScreenShareAudioOn()
        fun onScreenShareAudioOff()
        fun onScreenShareBackToHome()
        fun onScreenShareStop()
    }
}
