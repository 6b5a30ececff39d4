/*
 * Reads the default display's rotation through WindowManager, and from that rotation and the
 * current pixel size works out the device's natural orientation.
 */
package org.jaltavia.sdk.adapter.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The display's rotation (Surface.ROTATION_*) and whether the device is naturally landscape.
 */
public class DisplayRotationUtils {
    public static int getRotation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getRotation();
    }

    public static boolean isLandscapeDevice(Context context) {
        int rotation = getRotation(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean wide = metrics.widthPixels > metrics.heightPixels;
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // A wide screen at 0 or 180 degrees, or a tall one at 90 or 270, is naturally landscape:
        // 1920x1080 at ROTATION_0 gives true, and so does 1080x1920 at ROTATION_90.
        return wide != turned;
    }
}
