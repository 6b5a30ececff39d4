/*
 * Fills three tiles of the home layout, each with the same icon, its own label and a tap that
 * passes a router name to HomeTabs.openRoute.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_main.widget.HomeTopTabView;

/**
 * The home tab: a tile for each of the course list, the study calendar and the group-buys, each
 * opening its router.
 */
public class IndexTabFragment extends BaseAppFragment {
    @Override
    protected int bindLayout() {
        return R.layout.main_fragment_index;
    }

    @Override
    protected void initView(View view) {
        addTile(view, R.id.main_tile_course, R.string.main_course_list, "Course");
        addTile(view, R.id.main_tile_calendar, R.string.course_learn_calendar, "StudyCalendar");
        addTile(view, R.id.main_tile_group, R.string.assemble_list, "Group");
    }

    /**
     * The click lambda captures the router string, so each tile opens the name given in initView,
     * for example the calendar tile opens "StudyCalendar".
     */
    private void addTile(View view, int id, int textId, String router) {
        HomeTopTabView tile = view.findViewById(id);
        tile.setImgRes(R.drawable.main_ic_tile);
        tile.setTextResId(textId);
        tile.setClickCallBack(() -> HomeTabs.openRoute(router));
    }
}
