package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the local camera's preview, which the recorder draws into once it is handed this view.
 */
public class LPCameraView extends FrameLayout {
    public LPCameraView(Context context) {
        this(context, null);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
