package com.nj.baijiayun.module_main.tabs.launcher;

import android.app.Activity;

/**
 * A start step for a signed-in user; it has no page of its own to show and completes at once.
 */
public class AccountPageLauncher extends PageLauncher {
    public AccountPageLauncher(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        complete();
    }
}
