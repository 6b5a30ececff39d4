/*
 * Starts the activity registered with RnServiceManager.init, passing the page name and its
 * parameters as extras.
 */
package com.nj.baijiayun.rn_interface.services;

import android.content.Intent;

public class RnPageService {
    /**
     * @param params the page's parameters as "key=value&key2=value2"
     */
    public void openPage(String pageName, String params) {
        RnServiceManager manager = RnServiceManager.getInstance();
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        Intent intent = new Intent(manager.getApplication(), manager.getPageHost())
                .putExtra("path", pageName)
                .putExtra("params", params)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.getApplication().startActivity(intent);
    }
}
