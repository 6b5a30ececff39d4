/*
 * Runs on the work thread. It looks up the user's stream holder by the uid that toUid gives, then
 * binds the canvas's video render to it with a sink that reports the first frame's size once
 * through FirstFrameRelay. If the user has no stream yet, it only logs an error.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

class StartRemoteRenderTask implements Runnable {
    final AttachViewTask attachTask;

    StartRemoteRenderTask(AttachViewTask attachTask) {
        this.attachTask = attachTask;
    }

    public void run() {
        AttachViewTask task = this.attachTask;
        VloudStreamHolder streamHolder = task.engine.getStreamByUid(task.engine.toUid(task.uid));
        if (streamHolder == null) {
            LogUtil.e("BRTC-Impl", "get remote stream failed");
        } else {
            streamHolder.setView(((BRTCAdaptCanvas) this.attachTask.view).getVideoRender(), new VloudEngine.FrameCallbackSink(new FirstFrameRelay(this)));
        }

    }
}
