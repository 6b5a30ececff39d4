/*
 * Singleton that records activities as lifecycle callbacks report them: each is added when created
 * and removed when destroyed. The list stays oldest first, and currentActivity reads its end. The
 * list is handed out as it is, and ActivityStackManager reads it.
 */
package com.nj.baijiayun.basic.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities in the order they were created, through the Application's
 * lifecycle callbacks.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        // The newest activity still alive, which need not be the resumed one; null before any
        // activity is created.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public List<Activity> getActivities() {
        // Returns the live list rather than a copy, so callers see later changes.
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed by equality; an activity that was never added leaves the list unchanged.
        activities.remove(activity);
    }
}
