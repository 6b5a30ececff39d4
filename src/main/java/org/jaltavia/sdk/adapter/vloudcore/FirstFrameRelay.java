/*
 * Forwards the first-frame size from the sink that StartRemoteRenderTask installs to the engine's
 * event handler as onFirstVideoFrame, tagged with the originating task's user id and stream type.
 */
package org.jaltavia.sdk.adapter.vloudcore;

class FirstFrameRelay implements VloudEngine.FrameSizeCallback {
    final StartRemoteRenderTask renderTask;

    FirstFrameRelay(StartRemoteRenderTask renderTask) {
        this.renderTask = renderTask;
    }

    public void onFrameSize(int width, int height) {
        this.renderTask.attachTask.engine.eventHandler.onFirstVideoFrame(this.renderTask.attachTask.uid, this.renderTask.attachTask.streamType, width, height);
    }
}
