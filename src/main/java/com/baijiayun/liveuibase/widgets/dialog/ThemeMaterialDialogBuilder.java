/*
 * Starts a MaterialDialog builder whose positive button takes its colour from the live-room theme.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.content.Context;

import com.baijia.bjydialog.MaterialDialog;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

/**
 * A dialog in the live-room theme's colours.
 */
public class ThemeMaterialDialogBuilder extends MaterialDialog.Builder {
    public ThemeMaterialDialogBuilder(Context context) {
        super(context);
        // The colour is looked up in the theme config by attribute id, so it follows whichever
        // theme is current.
        positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color));
    }
}
