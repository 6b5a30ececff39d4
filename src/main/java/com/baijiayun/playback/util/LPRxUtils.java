package com.baijiayun.playback.util;

import io.reactivex.disposables.Disposable;

public class LPRxUtils {

    /**
     * Disposes a stream that may not have been started (null) or may have ended.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
