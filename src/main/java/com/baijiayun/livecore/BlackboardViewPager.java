package com.baijiayun.livecore;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The small blackboard's pager. While locked it takes no swipes, and with shape touch enabled the
 * pages' whiteboards get every touch; pages past maxPageIndex are not shown.
 */
public class BlackboardViewPager extends ViewPager {
    public boolean locked;
    public int maxPageIndex = Integer.MAX_VALUE;
    private boolean shapeTouchEnable;

    public BlackboardViewPager(Context context) {
        super(context);
    }

    public void setShapeTouchEnable(boolean shapeTouchEnable) {
        this.shapeTouchEnable = shapeTouchEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && !shapeTouchEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (item <= maxPageIndex) {
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
