/*
 * Multiplies dp by the display density and rounds; for example, 2 dp at density 2.75 gives 5.5,
 * rounded to 6.
 */
package com.baijiayun.livecore.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
