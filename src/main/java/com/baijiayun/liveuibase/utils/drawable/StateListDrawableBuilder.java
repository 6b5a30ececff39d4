/*
 * Collects up to three drawables and builds a fresh StateListDrawable from the ones that are set.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a drawable that shows the pressed or selected one in those states, else the normal one.
 */
public class StateListDrawableBuilder {
    private Drawable normal;
    private Drawable pressed;
    private Drawable selected;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder pressed(Drawable drawable) {
        pressed = drawable;
        return this;
    }

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters because the first matching entry wins: pressed beats selected when both
        // hold, and the empty set, which matches anything, must come last. Unset drawables are
        // skipped, and with none set the result draws nothing.
        if (pressed != null) drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (selected != null) drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        if (normal != null) drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
