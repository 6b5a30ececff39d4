/*
 * Wraps one GradientDrawable. Fill and corner calls apply to it at once, while the stroke's width
 * and colour are held until build sets them together.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a shape drawable: a rectangle with solid colour, stroke and corners (all alike, or
 * top-left, top-right, bottom-right and bottom-left).
 */
public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    /**
     * GradientDrawable is already a rectangle by default, so this call only makes it explicit.
     */
    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner takes an x and a y radius, hence the pairs: cornerRadii(16, 16, 0, 0) rounds
        // only the top corners, by 16.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    /**
     * Returns the same drawable each time, so setters called after build change a drawable already
     * handed out.
     */
    public Drawable build() {
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
