/*
 * Shows a popup with the device's brand, model and IP address, plus uplink and downlink packet
 * loss and audio and video bitrates, each with a color-tinted quality icon. The class acts as the
 * view for a StatusBarPresenter that it builds itself. In init it hands that presenter the router
 * and subscribes it. The StatusBarContract.View callbacks then write into one inflated layout, and
 * any value of -1 or lower shows "- -" with the unknown color. onDestroy tears the presenter down,
 * and the class-name, class-time, reset and worst-quality callbacks do nothing.
 */
package com.baijiayun.groupclassui.window.status

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow
import java.util.Locale

class NetworkPopuwindow(context: Context, router: IRouter) : BaseAutoArrangePopupWindow(context), StatusBarContract.View {

    /**
     * Inflated once, on first access in initView; every callback looks up its views in this same
     * instance, so text and tint persist between updates.
     */
    private val container: View by lazy {
        View.inflate(context, R.layout.bjy_group_network_window, null)
    }

    /**
     * Passes this popup as the view; the lazy instance is first created inside initView, so it
     * exists for the popup's whole life.
     */
    private val presenter : StatusBarPresenter by lazy {
        StatusBarPresenter(this,context)
    }


    init {
        initView(router)
    }

    @SuppressLint("SetTextI18n")
    private fun initView(router: IRouter) {

        // The router is handed over before subscribe is called on the same instance.
        presenter.setRouter(router)
        presenter.subscribe()

        setDirectionMode(1)

        // The background is built in code: corner radius from a dimension resource, a 1-pixel
        // stroke, and a solid fill taken from the current theme attribute.
        container.background =
            DrawableBuilder().cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(
                    ContextCompat.getColor(
                        context,
                        R.color.base_bg_stroke_10
                    )
                ).strokeWidth(1)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color)).build()

        // Device text and IP are filled only once, at construction; later network changes do not
        // refresh them here.
        container.findViewById<TextView>(R.id.window_network_device_type_value).text = "${Build.BRAND} ${Build.MODEL}"
        container.findViewById<TextView>(R.id.window_network_device_ip_value).text = NetworkUtils.getIPAddress(context)

        createView(container, false)
    }

    /**
     * Tints the icon by quality; any quality not listed falls to the empty branch and keeps
     * whatever tint the icon already had.
     */
    private fun updateNetworkStatusIcon(view : AppCompatImageView,quality: LPConstants.MediaNetworkQuality) {

        when(quality){
            LPConstants.MediaNetworkQuality.EXCELLENT -> view.setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_excellent))
            LPConstants.MediaNetworkQuality.GOOD -> view.setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_good))
            LPConstants.MediaNetworkQuality.BAD -> view.setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_bad))
            LPConstants.MediaNetworkQuality.TERRIBLE -> view.setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_terrible))
            else -> {}
        }

    }

    /**
     * Left empty because the popup creates and owns its presenter instead of receiving one.
     */
    override fun setPresenter(presenter: StatusBarContract.Presenter) {
    }

    override fun initViewDataHashMap() {
    }

    /**
     * The presenter was already created in init, so destroy always acts on a live instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun show(anchor: View) {
        showWithViewOfDirection(
            anchor,
            -2
        )
    }

    @SuppressLint("SetTextI18n")
    override fun showUpLinkLossRate(lossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // A value of -1 or lower is the no-data case: the text becomes "- -", the icon gets the
        // unknown color, and upLinkNetStatus is ignored.
        if(lossRate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {
            // The value gets a percent sign with no scaling, so 0.5 shows as "0.50%", not "50%";
            // Locale.CHINA keeps the decimal separator a dot whatever the device locale.
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text =
                String.format(Locale.CHINA, "%.2f", lossRate) + "%"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon)
            updateNetworkStatusIcon(icon, upLinkNetStatus)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDownLinkLossRate(lossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // Same rules as the uplink row: -1 or lower shows "- -" with the unknown tint, otherwise
        // two decimals plus "%" and a tint from downLinkNetStatus.
        if(lossRate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text =
                String.format(Locale.CHINA, "%.2f", lossRate) + "%"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon)
            updateNetworkStatusIcon(icon, downLinkNetStatus)
        }

    }

    /**
     * Bitrate is printed as given with a "kbps" suffix, so 128.0 becomes "128.00kbps"; values of
     * -1 or lower show "- -" instead.
     */
    override fun showUpAudioBitrate(bitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if(bitrate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text =
                String.format(Locale.CHINA, "%.2f", bitrate) + "kbps"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon)
            updateNetworkStatusIcon(icon, audioNetWorkQuality)
        }

    }

    /**
     * Mirrors showUpAudioBitrate but writes the audio downlink row.
     */
    override fun showDownAudioBitrate(
        bitrate: Double,
        audioNetWorkQuality: LPConstants.MediaNetworkQuality
    ) {
        if(bitrate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {

            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text =
                String.format(Locale.CHINA, "%.2f", bitrate) + "kbps"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon)
            updateNetworkStatusIcon(icon, audioNetWorkQuality)
        }
    }

    /**
     * Same -1 rule and "kbps" formatting, applied to the video uplink row.
     */
    override fun showUpVideoBitrate(bitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if(bitrate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {

            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text =
                String.format(Locale.CHINA, "%.2f", bitrate) + "kbps"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon)
            updateNetworkStatusIcon(icon, videoNetWorkQuality)
        }
    }

    /**
     * Writes the video downlink row; videoNetWorkQuality only sets the icon tint when the bitrate
     * is above -1.
     */
    override fun showDownVideoBitrate(
        bitrate: Double,
        videoNetWorkQuality: LPConstants.MediaNetworkQuality
    ) {
        if(bitrate <= -1.0){
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_unknown))
        }else {

            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text =
                String.format(Locale.CHINA, "%.2f", bitrate) + "kbps"
            val icon = container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon)
            updateNetworkStatusIcon(icon, videoNetWorkQuality)
        }
    }

    /**
     * Status-bar text callbacks have no target in this popup, so they are deliberately left empty.
     */
    override fun showResetStatusBarText() {
        //ignore
    }

    override fun showClassName(className: String) {
        //ignore
    }

    override fun showClassTime(classTime: String) {
        //ignore
    }

    /**
     * Not used here; each row's icon takes its quality from its own callback instead of the worst
     * overall quality.
     */
    override fun updateWorstNetworkQuality(
        upQuality: LPConstants.MediaNetworkQuality?,
        downQuality: LPConstants.MediaNetworkQuality?
    ) {
        //ignore
    }


}
