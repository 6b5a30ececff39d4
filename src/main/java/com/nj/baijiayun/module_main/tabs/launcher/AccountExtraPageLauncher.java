package com.nj.baijiayun.module_main.tabs.launcher;

import android.app.Activity;

/**
 * A start step for a signed-in user; it has no page of its own to show and completes at once.
 */
public class AccountExtraPageLauncher extends PageLauncher {
    public AccountExtraPageLauncher(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        complete();
    }
}
