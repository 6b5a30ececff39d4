package com.baijiayun.livecore.ppt.whiteboard;

import android.graphics.PointF;

import java.util.List;

/**
 * A drawing surface showing one layer's shapes.
 */
public interface Whiteboard {
    /**
     * Lets go of the layer; its shapes stay with whoever handed them in.
     */
    void destroy();

    interface OnShapeSelectedListener {
        /**
         * A tap hit a shape: the points of its stroke.
         */
        void onShapeSelected(List<PointF> shape);
    }
}
