package com.nj.baijiayun.basic.utils;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * Pixels for the dp at the display's density; needs no Context, so it serves in static fields.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
