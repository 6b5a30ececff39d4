package com.baijiayun.livecore.ppt.photoview;

import android.view.View;

/**
 * A tap on a view, at x and y in its coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
