/*
 * Shows a popup list of selectable strings, one text row per entry of source, inside a rounded,
 * outlined vertical layout. The init block styles the root, has generateViews fill it with rows
 * and optional dividers, and only then passes it to createView. Each row's click reports the row's
 * index in source through itemClickListener. Both show methods make the window focusable and
 * outside-touchable before showing it beside the parent view.
 */
package com.baijiayun.liveuibase.widgets.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.BaseUIUtils.setRoundCorner
import com.baijiayun.liveuibase.utils.ThemeDataUtil.getColorFromThemeConfigByAttrId
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder

/**
 * description: 基础选择popwindow
 */
class BaseSelectWindow(
        context: Context,
        private val source: List<String>,
        private val selectedIndex: Int? = -1,
        private val isShowDiv: Boolean? = false,
        private val isRead: Boolean? = false,
        private val withTriangle: Boolean? = false
) : BaseAutoArrangePopupWindow(context) {
    interface OnItemClickListener {
        /**
         * Gets the clicked row's view and its position in source.
         */
        fun onItemClick(v: View, index: Int)
    }

    override fun initViewDataHashMap() {

    }

    /**
     * This is read at click time, so it can be set after construction; while it is null, clicks do
     * nothing.
     */
    var itemClickListener: OnItemClickListener? = null

    init {
        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        directionMode = 1
        // In read mode the background uses the window color; otherwise, including when isRead is
        // null, it uses the brand container color.
        rootView.background = DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
                .strokeWidth(1)
                .solidColor(
                        if (isRead == true) getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color)
                        else getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .build()
        setRoundCorner(rootView, context.resources.getDimension(R.dimen.bjy_base_common_bg_radius))
        generateViews(rootView)
        // This runs after generateViews so the base window gets a root that already holds every
        // row; a null withTriangle counts as false.
        createView(rootView, withTriangle == true)
    }

    private fun generateViews(rootLayout: LinearLayout) {
        source.withIndex().forEach {
            val entry = it.value
            val itemView = TextView(context)
            itemView.id = View.generateViewId()
            // A null or false isRead gives rows that can be selected: centred text, a pressed
            // highlight, and the product color on the selectedIndex row. Read mode uses the
            // assistant text color, start-aligned text and no pressed state.
            if (isRead != true) {
                // The default of -1, or a null selectedIndex, matches no row, so no row is
                // highlighted.
                if (selectedIndex == it.index) {
                    itemView.setTextColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                } else {
                    itemView.setTextColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                }
                val pressedDrawable = DrawableBuilder()
                        .solidColor(ContextCompat.getColor(context, R.color.base_main_color_layer_20))
                        .build()
                itemView.background = StateListDrawableBuilder()
                        .normal(DrawableBuilder().build())
                        .pressed(pressedDrawable)
                        .build()
                itemView.gravity = Gravity.CENTER
            } else {
                itemView.setTextColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
                itemView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            val padding = DisplayUtils.dip2px(context, 4f)
            // The padding is 4dp on the top and bottom and 8dp on each side.
            itemView.setPadding(padding * 2, padding, padding * 2, padding)
            itemView.text = entry
            // Each row captures its own index, so clicking the third row reports 2; divider views
            // do not shift the count.
            itemView.setOnClickListener { view -> itemClickListener?.onItemClick(view, it.index) }
            rootLayout.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Dividers go only between rows: with three entries they follow rows 0 and 1, and none
            // follows the last row.
            if (isShowDiv == true && it.index < source.size - 1) {
                val lineView = View(context)
                lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
                rootLayout.addView(lineView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1f)))
            }
        }
    }

    override fun show(parent: View) {
        isFocusable = true
        isOutsideTouchable = true
        showWithViewOfDirection(parent, 1)
    }

    /**
     * Unlike the override, this accepts a null parent and lets the caller choose the direction,
     * which defaults to 1.
     */
    fun show(parent: View?, directionMode: Int = 1) {
        isFocusable = true
        isOutsideTouchable = true
        showWithViewOfDirection(parent, directionMode)
    }


}
