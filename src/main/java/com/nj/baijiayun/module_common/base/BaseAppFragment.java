/*
 * Base of the app's fragments. onCreateView inflates bindLayout() without attaching it, because
 * the fragment manager adds it to the container. onViewCreated then hands the inflated root to
 * initView, so subclasses look up their views on that root and not on the activity.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that lays out bindLayout() and then runs initView on it.
 */
public abstract class BaseAppFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);
}
