/*
 * Forwards to FragmentFactory.newInstance, which creates the fragment reflectively and sets args
 * as its arguments.
 */
package com.nj.baijiayun.module_common.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nj.baijiayun.module_common.util.FragmentFactory;

public class FragmentHelper {
    public static <T extends Fragment> T newInstance(Bundle args, Class<T> clazz) {
        return FragmentFactory.newInstance(args, clazz);
    }
}
