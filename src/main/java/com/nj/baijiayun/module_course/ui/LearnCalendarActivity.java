/*
 * Shows StudyCalendarTabFragment as a page titled course_learn_calendar. FragmentPageActivity
 * creates the fragment with this intent's extras as its arguments.
 */
package com.nj.baijiayun.module_course.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.base.FragmentPageActivity;
import com.nj.baijiayun.module_main.fragment.StudyCalendarTabFragment;

/**
 * The study calendar as a screen of its own.
 */
@Route(path = "/course/learn_calendar")
public class LearnCalendarActivity extends FragmentPageActivity {
    public LearnCalendarActivity() {
        super(R.string.course_learn_calendar, StudyCalendarTabFragment.class);
    }
}
