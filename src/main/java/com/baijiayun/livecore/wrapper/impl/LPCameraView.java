package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

/**
 * Holds the local camera's preview, which the recorder draws into once it is handed this view.
 */
public class LPCameraView extends FrameLayout {
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;

    public LPCameraView(Context context) {
        this(context, null);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How the preview fills the view: Fit shows all of it, Fill covers the view.
     */
    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
