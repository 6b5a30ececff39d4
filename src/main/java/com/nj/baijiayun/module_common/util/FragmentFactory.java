package com.nj.baijiayun.module_common.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentFactory {
    /**
     * Creates the fragment through its no-arg constructor and hands it the arguments.
     */
    public static <T extends Fragment> T newInstance(Bundle args, Class<T> clazz) {
        try {
            T fragment = clazz.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }
}
