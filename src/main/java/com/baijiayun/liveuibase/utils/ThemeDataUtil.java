package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.R;

/**
 * Drawables and colours of the live-room theme.
 */
public class ThemeDataUtil {

    /** The background of the room's common windows and pages. */
    public static Drawable getCommonWindowBg(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.uibase_common_window_bg);
    }
}
