/*
 * Draws one layer's strokes as red polylines, with the selected one blue, and turns touches into
 * strokes or taps. A down starts a stroke. The first move gives it a second point and adds it to
 * the layer's list, but only when a layer is set; later moves extend it in place. An up with no
 * move is a tap: it notifies the tap listener and selects a stroke near the touch. setLayer hands
 * in the caller's list, which this view then changes directly.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A whiteboard showing one layer's shapes (doodle strokes). A drag draws a stroke into the layer;
 * a tap is told to the tap listener and selects the stroke under it, if any. Until a layer is set
 * it may show that it is loading.
 */
public class WhiteboardView extends View implements Whiteboard {
    private final Attacher attacher = new Attacher();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The system's scaled slop in pixels. A tap must land within this distance of a stroke point,
     * on each axis, to select that stroke.
     */
    private final int touchSlop;
    private String layerId;
    /**
     * After setLayer this is the caller's list, so strokes added or removed here change it.
     */
    private List<List<PointF>> shapes = new ArrayList<>();
    /**
     * The stroke in progress; null between gestures and after a cancel.
     */
    private List<PointF> stroke;
    /**
     * Compared by identity in onDraw; null when nothing is selected.
     */
    private List<PointF> selected;
    /**
     * Starts true, so a view without a layer shows "Loading" until drawLoading(false).
     */
    private boolean loading = true;
    private OnViewTapListener onViewTapListener;
    private OnShapeSelectedListener onShapeSelectedListener;

    public WhiteboardView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
        paint.setTextSize(DisplayUtils.dip2px(context, 14));
    }

    public void drawLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    public void setOnShapeSelectedListener(OnShapeSelectedListener onShapeSelectedListener) {
        this.onShapeSelectedListener = onShapeSelectedListener;
    }

    /**
     * Shows the layer's shapes; strokes drawn here are added to that list.
     */
    public void setLayer(String layerId, List<List<PointF>> shapes) {
        this.layerId = layerId;
        this.shapes = shapes;
        // The old selection belongs to the previous list, so it is dropped.
        selected = null;
        invalidate();
    }

    public String getLayerId() {
        return layerId;
    }

    /**
     * Removes the selected stroke from the layer.
     */
    public void removeSelectedShape() {
        // With nothing selected, this removes nothing, because the list holds only non-null
        // strokes.
        shapes.remove(selected);
        selected = null;
        invalidate();
    }

    @Override
    public void destroy() {
        layerId = null;
        // A fresh list keeps later strokes out of the released layer's list. With layerId null,
        // onDraw draws no shapes.
        shapes = new ArrayList<>();
        selected = null;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new ArrayList<>();
                stroke.add(point);
                // Returning true keeps the following move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.add(point);
                    // For example, a down at (10,10) and a move to (12,15) give two points, so the
                    // stroke is added once; later moves grow the same list. Without a layer the
                    // stroke is never kept.
                    if (stroke.size() == 2 && layerId != null) shapes.add(stroke);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Any move makes the size at least 2, so even a tiny move is not a tap.
                if (stroke != null && stroke.size() == 1) tap(point);
                stroke = null;
                return true;
            default:
                // A cancel drops the stroke, so the next up does not count as a tap.
                stroke = null;
                return true;
        }
    }

    private void tap(PointF point) {
        if (onViewTapListener != null) onViewTapListener.onViewTap(this, point.x, point.y);
        selected = null;
        for (List<PointF> shape : shapes) {
            for (PointF p : shape) {
                // The last matching stroke in list order wins. For example, with a slop of 16 a
                // tap at (100,100) hits a point at (110,90).
                if (Math.abs(p.x - point.x) <= touchSlop && Math.abs(p.y - point.y) <= touchSlop) selected = shape;
            }
        }
        if (selected != null && onShapeSelectedListener != null) onShapeSelectedListener.onShapeSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layerId == null) {
            if (loading) {
                paint.setColor(Color.GRAY);
                canvas.drawText("Loading", getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        for (List<PointF> shape : shapes) {
            paint.setColor(shape == selected ? Color.BLUE : Color.RED);
            // Each pair of neighbouring points is one segment, so a one-point stroke draws
            // nothing.
            for (int i = 1; i < shape.size(); i++) {
                canvas.drawLine(shape.get(i - 1).x, shape.get(i - 1).y, shape.get(i).x, shape.get(i).y, paint);
            }
        }
    }

    /**
     * Scaling by gestures. The whiteboard keeps its size: its callers turn scaling off, and there
     * is none to turn on.
     */
    public static class Attacher {
        public void setDoubleTapScaleEnable(boolean doubleTapScaleEnable) {
        }

        public void setZoomable(boolean zoomable) {
        }
    }
}
