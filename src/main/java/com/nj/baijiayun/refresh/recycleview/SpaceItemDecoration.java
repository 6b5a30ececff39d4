/*
 * Adds a gap of space pixels above every row except the first, and also above the first and below
 * the last when those flags are set. The setters take effect on the next layout.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space, in pixels, between the rows of a vertical list, and optionally above the first row and
 * below the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stays 0 until setSpace is called, and 0 gives no gap at all.
     */
    private int space;
    private boolean showFirstDivider;
    private boolean showLastDivider;

    public static SpaceItemDecoration create() {
        return new SpaceItemDecoration();
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with space 8 and showFirstDivider false, row 0 gets top 0 and every later row
        // gets top 8.
        outRect.top = position > 0 || showFirstDivider ? space : 0;
        outRect.bottom = position == state.getItemCount() - 1 && showLastDivider ? space : 0;
    }
}
