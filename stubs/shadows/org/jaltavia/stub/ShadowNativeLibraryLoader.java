package org.jaltavia.stub;

import com.baijiayun.NativeLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * Loads the native libraries of this device (NativeMedia.INSTALLED), whose natives the shadows run.
 */
@Implements(value = NativeLibrary.DefaultLoader.class, isInAndroidSdk = false)
public class ShadowNativeLibraryLoader {
    @Implementation
    protected boolean load(String name) {
        return NativeMedia.INSTALLED.contains(name);
    }
}
