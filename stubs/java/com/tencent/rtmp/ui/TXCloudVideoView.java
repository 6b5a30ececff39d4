package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the TRTC SDK's video view, which the SDK renders a user's video into. There is no
 * renderer here: the view stays blank.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
