package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of the live-room pages; its look follows its enabled, pressed and selected states.
 */
public class StateTextView extends AppCompatTextView {
    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
