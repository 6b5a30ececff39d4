/*
 * Builds and drives a locked BlackboardViewPager that is backed by SmallBlackboardPagerAdapter.
 * Only initViewpager creates the pager and the adapter, so it has to run before goToPage,
 * initData, getItemCount and notifyDataSetChange. Every page move passes through goToPage, which
 * bounds the index by the adapter's count. Each page selection is reported to the callback
 * together with that page's layer id.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livecore.BlackboardViewPager;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;

import java.util.ArrayList;
import java.util.List;

public class SmallBlackboardView {
    private Context context;
    //当前页码
    public int currentPageIndex = 0;
    //最大页码
    public int maxPageIndex = Integer.MAX_VALUE;
    private SmallBlackboardPagerAdapter adapter;
    private BlackboardViewPager viewPager;
    private IWhiteboardViewCallback whiteboardViewCallback;
    private List<String> layerList;

    public SmallBlackboardView(Context context, IWhiteboardViewCallback whiteboardViewCallback) {
        this.context = context;
        this.whiteboardViewCallback = whiteboardViewCallback;
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    public View getView() {
        return viewPager;
    }

    public void goToPage(int page) {
        // Out-of-range moves are ignored and leave currentPageIndex unchanged. With 3 layers,
        // goToPage(3) does nothing, and prePage from page 0 asks for -1, which is also ignored.
        if (page < 0 || page >= adapter.getCount()) {
            return;
        }
        currentPageIndex = page;
        // Scrolls smoothly; the resulting selection reaches the callback through onPageSelected.
        viewPager.setCurrentItem(currentPageIndex, true);
    }

    public void initData(List<String> list) {
        // Keeps its own copy for the layer lookups in onPageSelected; the adapter makes a separate
        // copy.
        this.layerList = new ArrayList<>(list);
        adapter.initData(layerList);
    }

    public void initViewpager(int colorBg) {
        viewPager = new BlackboardViewPager(this.context);
        viewPager.setShapeTouchEnable(true);
        adapter = new SmallBlackboardPagerAdapter(whiteboardViewCallback);
        adapter.setOnViewTapListener((view, x, y) -> {
            if (whiteboardViewCallback != null) {
                whiteboardViewCallback.onViewTap(view, x, y);
            }
        });
        adapter.setBgResourceId(colorBg);
        viewPager.locked = true;
        // The value is copied at this point; any later change has to go through setMaxPage.
        viewPager.maxPageIndex = maxPageIndex;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the blank page that stands alone when the layer list is empty, since it
                // has no layer id.
                if (position >= layerList.size()) {
                    return;
                }
                if (whiteboardViewCallback != null) {
                    whiteboardViewCallback.onPageChange(position, layerList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void nextPage() {
        goToPage(currentPageIndex + 1);
    }

    public void notifyDataSetChange() {
        // Because the adapter returns POSITION_NONE, this rebuilds every page.
        adapter.notifyDataSetChanged();
    }

    public void prePage() {
        goToPage(currentPageIndex - 1);
    }

    public void setMaxPage(int maxPage) {
        // If the pager does not exist yet, the value is only stored, and initViewpager passes it
        // on.
        maxPageIndex = maxPage;
        if (viewPager != null) {
            viewPager.maxPageIndex = maxPage;
        }
    }

    public void setOnShapeSelectedListener(Whiteboard.OnShapeSelectedListener onShapeSelectedListener) {
        // Ignored before initViewpager. It reaches only pages instantiated after this call.
        if (adapter != null) {
            adapter.setOnShapeSelectedListener(onShapeSelectedListener);
        }
    }
}
