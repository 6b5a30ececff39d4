package com.baijiayun.livecore.ppt.smallblackboard;

import android.view.View;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

/**
 * The owner of a small blackboard's pages: fills each page's whiteboard with its layer and hears
 * of taps and page changes.
 */
public interface IWhiteboardViewCallback {
    /**
     * The page's whiteboard is laid out (width and height in pixels) and shows the layer from now.
     */
    void instantiateWhiteboardView(WhiteboardView whiteboardView, String layerId, int width, int height);

    /**
     * The page is released; its whiteboard is kept for a later page.
     */
    void destroyWhiteboardView(WhiteboardView whiteboardView);

    void onViewTap(View view, float x, float y);

    void onPageChange(int position, String layerId);
}
