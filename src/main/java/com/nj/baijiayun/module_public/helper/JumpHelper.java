/*
 * Starts NativeWebViewActivity from the application context, passing the URL in the "url" extra.
 */
package com.nj.baijiayun.module_public.helper;

import android.content.Intent;

import com.nj.baijiayun.basic.utils.AppUtils;
import com.nj.baijiayun.module_main.ui.NativeWebViewActivity;

public class JumpHelper {
    /**
     * Opens the URL in the in-app web page.
     */
    public static void openUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an Activity.
        Intent intent = new Intent(AppUtils.getApp(), NativeWebViewActivity.class)
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApp().startActivity(intent);
    }
}
