package com.baijiayun.playback.util;

import android.content.Context;
import android.view.View;

/**
 * Sizes of the screen and of views not yet laid out.
 */
public class DisplayUtils {

    /**
     * Width and height that the view asks for when nothing limits it.
     */
    public static int[] getUnDisplayViewSize(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
