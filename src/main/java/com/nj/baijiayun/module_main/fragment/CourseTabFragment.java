package com.nj.baijiayun.module_main.fragment;

/**
 * The course tab: the course list, under the tab's title.
 */
public class CourseTabFragment extends CourseListFragment {
}
