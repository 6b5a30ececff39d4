package com.nj.baijiayun.module_main.fragment;

import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;

public class CourseTabFragment extends BaseAppFragment {
    @Override
    protected int bindLayout() {
        return R.layout.main_fragment_tab;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.main_tab_title)).setText(HomeTabs.getTitleOrDefault(getArguments(), ""));
    }
}
