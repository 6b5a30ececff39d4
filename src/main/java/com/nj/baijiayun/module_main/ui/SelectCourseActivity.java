/*
 * Routed activity that shows a course list fragment under a titled toolbar. The toolbar has a
 * search icon that opens /course/search. createFragment passes the intent's courseType and
 * recommendId to CourseListFragment, each defaulting to 0 when absent, and tells the fragment to
 * skip its own app bar.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseAppFragmentActivity;
import com.nj.baijiayun.module_common.base.DefaultPresenter;
import com.nj.baijiayun.module_common.helper.FragmentHelper;
import com.nj.baijiayun.module_common.helper.ToolBarHelper;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.fragment.CourseListFragment;

@Route(path = "/main/select_course")
public class SelectCourseActivity extends BaseAppFragmentActivity<DefaultPresenter> {
    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        setPageTitle(getString(R.string.main_course_list));
        ToolBarHelper.addRightImage(getToolBar(), R.drawable.public_ic_search, view -> ARouter.getInstance().build("/course/search").navigation());
    }

    @Override
    protected void processLogic(Bundle bundle) {
    }

    @Override
    protected BaseAppFragment createFragment() {
        Bundle bundle = new Bundle();
        // With no intent, the bundle carries no courseType or recommendId keys at all, instead of
        // zeros.
        if (getIntent()!=null){
            bundle.putInt("courseType", getIntent().getIntExtra("courseType",0));
            bundle.putInt("recommendId", getIntent().getIntExtra("recommendId",0));
        }
        // The app bar is turned off because this activity's toolbar already holds the title and
        // search button.
        bundle.putBoolean("needAppBar",false);

        return FragmentHelper.newInstance(bundle, CourseListFragment.class);
    }

    @Override
    protected void registerListener() {
    }
}
