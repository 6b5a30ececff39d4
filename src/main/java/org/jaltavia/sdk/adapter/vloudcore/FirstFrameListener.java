package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.RendererCommon;

/**
 * The event receiver handed to the renderer's init. It holds the runnable that created it.
 */
class FirstFrameListener implements RendererCommon.RendererEvents {
    final FirstFrameRunnable runnable;

    FirstFrameListener(FirstFrameRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Callback fired once first Frame is rendered.
     */
    @Override
    public void onFirstFrameRendered() {
    }

    /**
     * Callback fired once frame dimensions are changed.
     */
    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

    }
}
