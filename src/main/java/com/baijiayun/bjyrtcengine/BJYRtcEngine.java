package com.baijiayun.bjyrtcengine;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

/**
 * Where the live core gets its RTC adapter and video canvases.
 */
public class BJYRtcEngine {
    /**
     * The adapter for a room's media: BRTCAdapter runs both engine types (initEngine's
     * engine_type).
     */
    public static BaseAdapter create(Application application) {
        return new BRTCAdapter(application);
    }

    /**
     * A canvas that shows a user's video: getView() is the view to place in a layout; the engines
     * draw into it. Render mode changes go to the adapter through its listeners.
     */
    public static class BJYVideoCanvas {
        public interface onVideoRenderModeChangedListener {
            void onRenderModeChanged(BJYVideoCanvas canvas, BJYRtcCommon.BJYRtcRenderMode mode);
        }

        private final BRTCAdaptCanvas brtcCanvas;
        private final List<onVideoRenderModeChangedListener> listeners = new ArrayList<>();
        private int sessionType;

        public BJYVideoCanvas(Context context, boolean isLocalVideo, BJYRtcCommon.BJYEngineType engineType) {
            brtcCanvas = new BRTCAdaptCanvas(context);
        }

        public View getView() {
            return brtcCanvas.getRenderView();
        }

        public BRTCVideoView getBRTCCanvas() {
            return brtcCanvas;
        }

        public void addVideoRenderModeChangedListener(onVideoRenderModeChangedListener listener) {
            listeners.add(listener);
        }

        public void setRenderMode(BJYRtcCommon.BJYRtcRenderMode mode) {
            for (onVideoRenderModeChangedListener listener : new ArrayList<>(listeners)) {
                listener.onRenderModeChanged(this, mode);
            }
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        /** Takes the video out of the view and drops the listeners. */
        public void dispose() {
            ((ViewGroup) getView()).removeAllViews();
            listeners.clear();
        }
    }
}
