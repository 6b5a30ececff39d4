/*
 * A plain View with only its two constructors, the one-argument one passing no attributes; it adds
 * no drawing of its own.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress indicator of a courseware download.
 */
public class ProgressCircleView extends View {
    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
