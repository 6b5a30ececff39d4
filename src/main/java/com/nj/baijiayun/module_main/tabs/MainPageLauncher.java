/*
 * Runs the startup page flow for an activity, then reveals the main page. start builds a chain
 * that begins with the startup page and adds the two account pages only when an access token
 * exists. When the chain completes, showMainPage opens SearchPortal if there is no token, sets a
 * white window background and reports completion. release passes through to the chain held in
 * currentPage.
 */
package com.nj.baijiayun.module_main.tabs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.logger.core.Logger;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.launcher.AccountExtraPageLauncher;
import com.nj.baijiayun.module_main.tabs.launcher.AccountPageLauncher;
import com.nj.baijiayun.module_main.tabs.launcher.PageLauncher;
import com.nj.baijiayun.module_main.tabs.launcher.PageLauncherChain;
import com.nj.baijiayun.module_main.tabs.launcher.StartupPageLauncher;
import com.nj.baijiayun.rn_interface.services.RnServiceManager;

public class MainPageLauncher extends PageLauncher {
    private PageLauncher currentPage;

    public MainPageLauncher(Activity activity) {
        super(activity);
    }


    /**
     * 展示主页面
     */
    private void showMainPage() {
        Logger.log("tryShowMainPage====>");

        // If interrupted, neither the page opening, the background change nor complete() happens.
        if (isInterrupted()) return;
        if (HomeTabs.hasAccessToken()) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        } else {
            RnServiceManager.getPageService().openPage("SearchPortal", "");
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        complete();
    }


    @Override
    public void release() {
        if (currentPage != null) {
            currentPage.release();
        }
    }

    @Override
    public void start() {
        PageLauncherChain delegate = new PageLauncherChain();
        delegate.add(new StartupPageLauncher(activity));

        // Assigned before start so that release reaches the chain while it is still running.
        currentPage = delegate;
        if (HomeTabs.hasAccessToken()) {
            delegate.add(new AccountPageLauncher(activity));
            delegate.add(new AccountExtraPageLauncher(activity));
        }

        currentPage.setOnCompleteListener(() -> showMainPage());
        currentPage.start();
    }
}
