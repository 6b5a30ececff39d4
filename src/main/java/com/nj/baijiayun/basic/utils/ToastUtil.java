/*
 * Shows short toasts, either from the application held by AppUtils or from a given context.
 */
package com.nj.baijiayun.basic.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Shows the message from the application context.
     */
    public static void show(String message) {
        // Depends on AppUtils.init having run; until then the context passed on is null.
        showMessage(AppUtils.getApp(), message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
