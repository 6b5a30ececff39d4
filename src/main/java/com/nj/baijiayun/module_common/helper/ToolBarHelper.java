/*
 * Adds views to a toolbar.
 */
package com.nj.baijiayun.module_common.helper;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.basic.utils.DensityUtil;

public class ToolBarHelper {
    /**
     * Puts a clickable image at the toolbar's right end.
     */
    public static void addRightImage(Toolbar toolbar, int drawableRes, View.OnClickListener listener) {
        ImageView image = new ImageView(toolbar.getContext());
        image.setImageResource(drawableRes);
        // Adds 12dp of padding on every side to enlarge the touch area, converted to pixels by
        // dp2px.
        int padding = DensityUtil.dp2px(12);
        image.setPadding(padding, padding, padding, padding);
        image.setOnClickListener(listener);
        // Full toolbar height and END gravity place the image at the end of the toolbar. Each call
        // adds another image.
        toolbar.addView(image, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT, Gravity.END));
    }
}
