/*
 * Posted to the main handler, it initialises the renderer with a FirstFrameListener that holds
 * this runnable.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.webrtc.sdk.VloudViewRenderer;

class FirstFrameRunnable implements Runnable {
    final VloudViewRenderer renderer;

    FirstFrameRunnable(VloudVideoView view, VloudViewRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.init(new FirstFrameListener(this));
    }
}
