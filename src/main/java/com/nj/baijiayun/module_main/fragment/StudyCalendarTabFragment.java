/*
 * Lists the user's lessons in the shared list layout; each row is formatted by course_lesson_item
 * from date, start time, course title and lesson title, in that order.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.adapter.TextItemAdapter;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.util.ListLoader;
import com.nj.baijiayun.module_course.api.CourseApiService;
import com.nj.baijiayun.module_course.bean.LessonBean;
import com.nj.baijiayun.module_main.R;

/**
 * The study calendar: the signed-in user's lessons, by date.
 */
public class StudyCalendarTabFragment extends BaseAppFragment {
    @Override
    protected int bindLayout() {
        return R.layout.common_layout_list;
    }

    @Override
    protected void initView(View view) {
        TextItemAdapter<LessonBean> adapter = new TextItemAdapter<LessonBean>(requireContext(), lesson -> getString(
                R.string.course_lesson_item, lesson.getDate(), lesson.getStartTime(), lesson.getCourseTitle(), lesson.getTitle()))
                .attachTo(view.findViewById(R.id.common_list));
        // The lessons come from one getLessons request made when the view is built, and ListLoader
        // hands the list to adapter.setItems.
        ListLoader.load(HttpManager.getInstance().getClient().createService(CourseApiService.class).getLessons(), adapter::setItems);
    }
}
