package org.jaltavia.sdk;

import android.view.View;

/**
 * Screen capture options: the floating view shown over other apps while the screen is shared.
 */
public class CaptureParam {
    public View view;
}
