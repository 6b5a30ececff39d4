/*
 * Wraps subclass content in a vertical LinearLayout and shows it as a drop-down from an anchor,
 * centred on it horizontally and shifted by the custom offset. createView must run before any show
 * call, since it builds the container and the optional pointer mark, and it calls the subclass's
 * initViewDataHashMap first. Each show puts the mark on the side facing the anchor, measures the
 * container, and computes the offset from that measure.
 */
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

/**
 * A popup placed at an anchor view: below it (a direction of 0 or more) or above it (below 0),
 * moved by the custom offset; with a triangle, a small mark points at the anchor.
 */
public abstract class BaseAutoArrangePopupWindow extends PopupWindow {
    protected Context context;
    private int directionMode;
    private int offsetX, offsetY;
    private View triangle;
    private LinearLayout container;

    public BaseAutoArrangePopupWindow(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract void initViewDataHashMap();

    public int getDirectionMode() {
        return directionMode;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void initCustomOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    protected void createView(View contentView, boolean withTriangle) {
        initViewDataHashMap();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (withTriangle) {
            int size = DisplayUtils.dip2px(context, 8);
            triangle = new View(context);
            triangle.setRotation(45);
            triangle.setBackground(new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color)).build());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Negative margins of half the mark's size make the rotated square overlap the content
            // by half, so only a point sticks out toward the anchor.
            params.topMargin = params.bottomMargin = -size / 2;
            triangle.setLayoutParams(params);
        }
        container.addView(contentView);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor) {
        showWithViewOfDirection(anchor, directionMode);
    }

    public void showWithViewOfDirection(View anchor, int directionMode) {
        boolean above = directionMode < 0;
        if (triangle != null) {
            // Removing the mark first lets repeated shows move it without adding a view that still
            // has a parent, which addView refuses.
            container.removeView(triangle);
            // When the popup is above the anchor, the mark is the last child, pointing down at it;
            // otherwise it is the first child, pointing up.
            container.addView(triangle, above ? container.getChildCount() : 0);
        }
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the popup on the anchor: an anchor width of 100 and a popup width of 60 give x =
        // 20 plus offsetX.
        int x = (anchor.getWidth() - container.getMeasuredWidth()) / 2 + offsetX;
        // Above the anchor, the popup is lifted by the anchor's height plus its own: heights of 40
        // and 80 give y = -120, which puts its bottom at the anchor's top.
        int y = (above ? -anchor.getHeight() - container.getMeasuredHeight() : 0) + offsetY;
        showAsDropDown(anchor, x, y);
    }

    public void onDestroy() {
        dismiss();
    }
}
