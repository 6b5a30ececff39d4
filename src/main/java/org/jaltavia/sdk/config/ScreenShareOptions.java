package org.jaltavia.sdk.config;

import android.view.View;

/**
 * Screen sharing options: the view floated over other apps while the screen is shared.
 */
public class ScreenShareOptions {
    public View floatingView;
}
