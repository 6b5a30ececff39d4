/*
 * Runs course searches. initView binds the query box and a text list of course titles, and
 * registerListener waits for the keyboard's search action. Each search sends the typed text to
 * searchCourses and replaces the list with the reply. The screen needs no presenter work of its
 * own, so DefaultPresenter fills the type parameter.
 */
package com.nj.baijiayun.module_course.ui;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.adapter.TextItemAdapter;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.DefaultPresenter;
import com.nj.baijiayun.module_common.util.ListLoader;
import com.nj.baijiayun.module_course.api.CourseApiService;
import com.nj.baijiayun.module_course.bean.CourseBean;

/**
 * The course search: the keyboard's search action lists the courses whose titles hold the query.
 */
@Route(path = "/course/search")
public class CourseSearchActivity extends BaseAppActivity<DefaultPresenter> {
    private EditText queryView;
    private TextItemAdapter<CourseBean> adapter;

    @Override
    protected int bindLayout() {
        return R.layout.course_activity_search;
    }

    @Override
    protected void initView(Bundle bundle) {
        setPageTitle(getString(R.string.course_search));
        queryView = findViewById(R.id.course_search_query);
        adapter = new TextItemAdapter<>(this, CourseBean::getTitle).attachTo(findViewById(R.id.common_list));
    }

    @Override
    protected void registerListener() {
        queryView.setOnEditorActionListener((view, actionId, event) -> {
            // Returns false for any other editor action, so the EditText's default handling still
            // runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // The query is sent as typed, even when empty. Each search creates the service and
            // starts a new request, and whichever reply succeeds last fills the list.
            ListLoader.load(HttpManager.getInstance().getClient().createService(CourseApiService.class)
                    .searchCourses(queryView.getText().toString()), adapter::setItems);
            return true;
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
    }
}
