/*
 * Shows a course list filtered by the fragment arguments and by a category chosen in a two-level
 * filter bar. initView sets up the title bar, service, adapter and filter tab, then loads the
 * categories and the first course list. Picking a category stores its id in categoryId and reloads
 * through loadCourses, which always reads the course type and recommend id from the arguments
 * again.
 */
package com.nj.baijiayun.module_main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.basic.widget.attrtab.AttrTabLayout;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.adapter.TextItemAdapter;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.util.ListLoader;
import com.nj.baijiayun.module_common.widget.tabs.DoubleListView;
import com.nj.baijiayun.module_common.widget.tabs.FilterTab;
import com.nj.baijiayun.module_common.widget.tabs.GroupItem;
import com.nj.baijiayun.module_course.api.CourseApiService;
import com.nj.baijiayun.module_course.bean.CourseBean;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;

/**
 * The courses of the arguments "courseType" and "recommendId" (0: any), in the category picked in
 * the filter bar. "needAppBar" (default true) shows a title bar with the "title" argument.
 */
public class CourseListFragment extends BaseAppFragment {
    private CourseApiService service;
    private TextItemAdapter<CourseBean> adapter;
    private FilterTab categoryTab;
    private DoubleListView categoryView;
    /**
     * Starts at 0, which the first load sends as is; after a pick it holds the selected id from
     * categoryView.
     */
    private int categoryId;

    @Override
    protected int bindLayout() {
        return R.layout.main_fragment_course_list;
    }

    @Override
    protected void initView(View view) {
        Bundle args = requireArguments();
        TextView appBar = view.findViewById(R.id.main_course_app_bar);
        appBar.setVisibility(args.getBoolean("needAppBar", true) ? View.VISIBLE : View.GONE);
        appBar.setText(HomeTabs.getTitleOrDefault(args, getString(R.string.main_course_list)));
        service = HttpManager.getInstance().getClient().createService(CourseApiService.class);
        adapter = new TextItemAdapter<>(requireContext(), CourseBean::getTitle).attachTo(view.findViewById(R.id.common_list));
        // The filter content is built through createContentView, which is also where categoryView
        // gets assigned.
        categoryTab = new FilterTab(view.findViewById(R.id.main_course_content)) {
            @Override
            public View createContentView(Context ctx) {
                return createCategoryView(ctx);
            }
        }.setTitle(getString(R.string.main_category));
        ((AttrTabLayout) view.findViewById(R.id.main_filter_bar)).addTab(categoryTab);
        // The bound reference categoryView::setData reads the field at this line, so categoryView
        // must already have been created through createContentView by now.
        ListLoader.load(service.getCategories(), categoryView::setData);
        loadCourses();
    }

    private View createCategoryView(Context ctx) {
        categoryView = new DoubleListView(ctx) {
            @Override
            public void onLeftItemSelected(int position, GroupItem item, boolean isSelected) {
                // A group without children (e.g. "All") is picked itself.
                if (item.getChildren().isEmpty()) {
                    // Clears the right-hand selection, so a child chosen earlier does not stay
                    // selected when the group itself is picked.
                    clearRightSelection();
                    pickCategory();
                }
            }
        };
        // A child tap marks that row selected first, so pickCategory reads the new selection.
        categoryView.getRightAdapter().setOnItemClickListener((holder, position, view, item) -> {
            categoryView.selectRight(position);
            pickCategory();
        });
        return categoryView;
    }

    /**
     * Lists the courses of the picked category (none picked: all) and closes the filter.
     */
    private void pickCategory() {
        // Title and id are read from categoryView before loadCourses runs, so the reload sends the
        // new categoryId.
        categoryTab.setTitle(categoryView.getSelectText());
        categoryTab.getTabHost().close();
        categoryId = categoryView.getSelectId();
        loadCourses();
    }

    private void loadCourses() {
        Bundle args = requireArguments();
        // Each call starts a fresh request and passes the returned list to adapter.setItems.
        ListLoader.load(service.getCourses(args.getInt("courseType"), args.getInt("recommendId"), categoryId), adapter::setItems);
    }
}
