/*
 * Singleton that works on the live activity list from AppActivityManager. Matching is by exact
 * class, so an instance of a subclass never counts as the given class.
 */
package com.nj.baijiayun.basic.manager;

import android.app.Activity;

/**
 * Looks up and finishes activities by class on the stack that AppActivityManager keeps.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : AppActivityManager.getInstance().getActivities()) {
            // Compares by identity of Class, so subclasses are excluded.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> clazz) {
        for (Activity activity : AppActivityManager.getInstance().getActivities()) {
            if (activity.getClass() == clazz) {
                // Finishes every matching instance, not just the top one. finish only requests the
                // close, so the list is not changed inside this loop.
                activity.finish();
            }
        }
    }
}
