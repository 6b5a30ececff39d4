/*
 * Computes pixel offsets for each cell so that a grid of spanCount columns gets equal gaps of
 * spacing between cells. With includeEdge, the outer edges get the same gap. The column is the
 * adapter position modulo spanCount.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{

    //列数
    private int spanCount;

    //GridItem之间的间距
    private int spacing;

    //是否包含边距
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//获取当前View的位置
        int column = position % spanCount;
        if (includeEdge) {//是否包含边距
            // Example with spanCount 5 and spacing 6: column 0 gets left 6 and right 1, and column
            // 1 gets left 5 and right 2, so each inner gap sums to 6.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {//如果position<spanCount,说明View处于第一行
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Example with spanCount 5 and spacing 6: column 0 gets left 0 and right 5, and column
            // 1 gets left 1, so the gap is 6 and the outer edges stay at 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {//如果position>=spanCount,说明View不在第一行
                outRect.top = spacing;
            }
        }
    }
}
