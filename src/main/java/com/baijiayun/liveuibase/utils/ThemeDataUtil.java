package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

/**
 * Drawables and colours of the live-room theme (BJYBaseLiveTheme's base_theme_* attributes).
 */
public class ThemeDataUtil {

    /** The background of the room's common windows and pages. */
    public static Drawable getCommonWindowBg(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.uibase_common_window_bg);
    }

    /** A window's background with its top corners rounded, for a window at the screen's bottom. */
    public static Drawable getBiggerHalfCornerWindowBg(Context context) {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius) * 2;
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadii(radius, radius, 0, 0)
                .build();
    }

    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    public static int getColorFromThemeConfigByColorId(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /** Warning colour when selected, else the main text colour. */
    public static ColorStateList getColorSelectMainText2Warning(Context context) {
        return mainTextOr(context, getColorFromThemeConfigByAttrId(context, R.attr.base_theme_warning_color), BaseUIConstant.ResStateType.selected);
    }

    /** White when checked, else the main text colour. */
    public static ColorStateList getColorCheckWhite2MainText(Context context) {
        return mainTextOr(context, ContextCompat.getColor(context, R.color.base_white), BaseUIConstant.ResStateType.checked);
    }

    /** White when selected, else the main text colour. */
    public static ColorStateList getColorSelectWhite2MainText(Context context) {
        return mainTextOr(context, ContextCompat.getColor(context, R.color.base_white), BaseUIConstant.ResStateType.selected);
    }

    private static ColorStateList mainTextOr(Context context, int stateColor, BaseUIConstant.ResStateType type) {
        return DisplayUtils.getColorStateList(stateColor, getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color), type);
    }
}
