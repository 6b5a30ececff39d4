/*
 * Static checks on screen orientation, size and shape, plus a two-entry colour state list, on top
 * of livecore's DisplayUtils.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.baijiayun.liveuibase.base.BaseUIConstant;

public class DisplayUtils extends com.baijiayun.livecore.utils.DisplayUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A screen at least 600dp wide on its short side.
     */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A screen longer than 16:9.
     */
    public static boolean isAspectRatioLarge(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Cross-multiplied to stay in integers. 2400x1080 gives 21600 > 17280, so true. Exactly
        // 16:9, such as 1920x1080, gives 17280 against 17280, so false.
        return longSide * 9 > shortSide * 16;
    }

    /**
     * stateColor in the state of the type, normalColor otherwise.
     */
    public static ColorStateList getColorStateList(int stateColor, int normalColor, BaseUIConstant.ResStateType type) {
        // Any type other than checked uses the selected state.
        int state = type == BaseUIConstant.ResStateType.checked ? android.R.attr.state_checked : android.R.attr.state_selected;
        // The state entry comes first because the first matching set wins, and the empty set
        // matches every state.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{stateColor, normalColor});
    }
}
