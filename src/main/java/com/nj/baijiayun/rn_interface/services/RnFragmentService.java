package com.nj.baijiayun.rn_interface.services;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class RnFragmentService {
    /**
     * The page as a tab fragment; args become its launch options.
     */
    public Fragment createFragment(String name, Bundle args) {
        return RnServiceManager.getInstance().createReactFragment(name, args, true);
    }
}
