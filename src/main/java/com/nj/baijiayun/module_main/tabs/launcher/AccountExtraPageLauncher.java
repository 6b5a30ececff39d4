package com.nj.baijiayun.module_main.tabs.launcher;

import android.app.Activity;

/**
 * A second start step for a signed-in user, which like the first completes at once.
 */
public class AccountExtraPageLauncher extends AccountPageLauncher {
    public AccountExtraPageLauncher(Activity activity) {
        super(activity);
    }
}
