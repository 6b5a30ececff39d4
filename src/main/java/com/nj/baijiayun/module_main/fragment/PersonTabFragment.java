/*
 * Shows one line of text chosen once in initView: the signed-in string when
 * HomeTabs.hasAccessToken() is true, else the signed-out one; it does not change while the view
 * lives.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;

/**
 * The user's tab: whether the user is signed in.
 */
public class PersonTabFragment extends BaseAppFragment {
    @Override
    protected int bindLayout() {
        return R.layout.main_fragment_tab;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.main_tab_title)).setText(
                HomeTabs.hasAccessToken() ? R.string.main_signed_in : R.string.main_signed_out);
    }
}
