/*
 * Posted by startRemoteView to the main handler, it puts a new video view into the caller's
 * canvas. Then, if the engine still has a work handler, it queues a StartRemoteRenderTask that
 * carries this task's engine, view, user id and stream type.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.BRTCVideoView;

class AttachViewTask implements Runnable {
    final VloudEngine engine;
    final BRTCVideoView view;
    final String uid;
    final int streamType;

    AttachViewTask(VloudEngine engine, BRTCVideoView view, String uid, int streamType) {
        this.engine = engine;
        this.view = view;
        this.uid = uid;
        this.streamType = streamType;
    }

    public void run() {
        this.engine.attachCanvas(this.view);
        if (this.engine.workHandler == null) {
            return;
        }
        this.engine.workHandler.post(new StartRemoteRenderTask(this));
    }
}
