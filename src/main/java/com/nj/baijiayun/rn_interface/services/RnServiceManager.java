package com.nj.baijiayun.rn_interface.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactFragment;

/**
 * Entry to the React Native pages: the page service opens a page in its own screen, the fragment
 * service embeds one, e.g. as a tab.
 */
public class RnServiceManager {
    private static final RnServiceManager INSTANCE = new RnServiceManager();
    private static final RnPageService PAGE_SERVICE = new RnPageService();
    private static final RnFragmentService FRAGMENT_SERVICE = new RnFragmentService();
    private Application application;
    private Class<? extends Activity> pageHost;

    public static RnServiceManager getInstance() {
        return INSTANCE;
    }

    public static RnPageService getPageService() {
        return PAGE_SERVICE;
    }

    public static RnFragmentService getFragmentService() {
        return FRAGMENT_SERVICE;
    }

    /**
     * @param pageHost the activity that shows a page opened by the page service; it reads the
     *                 extras "path" and "params"
     */
    public void init(Application application, Class<? extends Activity> pageHost) {
        this.application = application;
        this.pageHost = pageHost;
    }

    Application getApplication() {
        return application;
    }

    Class<? extends Activity> getPageHost() {
        return pageHost;
    }

    /**
     * @param params the page's launch options, or null
     * @param inTab  whether the page is embedded as a tab
     */
    public Fragment createReactFragment(String path, Bundle params, boolean inTab) {
        Bundle options = params == null ? new Bundle() : new Bundle(params);
        options.putBoolean("inTab", inTab);
        return new ReactFragment.Builder()
                .setComponentName(path)
                .setLaunchOptions(options)
                .build();
    }

    /**
     * Whether the page in the fragment took the back press.
     */
    public boolean handleBackPressed(Fragment fragment) {
        return fragment instanceof ReactFragment && ((ReactFragment) fragment).onBackPressed();
    }
}
