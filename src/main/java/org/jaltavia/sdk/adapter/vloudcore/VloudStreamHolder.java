/*
 * Pairs one stream with the view and the extra sink that should receive its frames, plus a
 * StreamState built from uid and stream id. setView and setStream may arrive in either order under
 * one lock, and whichever comes second adds the view's render view and the sink to the stream. A
 * fill mode from setFillMode reaches the view only when setView attaches it to an existing stream.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StreamType;
import org.jaltavia.sdk.stream.StreamState;
import org.jaltavia.webrtc.sdk.VloudStream;

class VloudStreamHolder {
    private StreamState streamState;
    private VloudStream stream;
    private BRTCVideoView videoView;
    private VideoSink sink;
    private boolean fillModeSet = false;
    private RenderMode fillMode;
    private boolean ready;
    /**
     * Guards stream, videoView and sink inside setView and setStream. The getters and setRotation
     * read without it.
     */
    private final Object lock = new Object();

    StreamState getStreamState() {
        return streamState;
    }

    VloudStream getStream() {
        return stream;
    }

    boolean isReady() {
        return ready;
    }

    void setView(BRTCVideoView view, VideoSink sink) {
        synchronized (lock) {
            try {
                // Without a stream, only the view and sink are stored. setStream later adds the
                // view's render view and the sink.
                if (this.stream == null) {
                    this.videoView = view;
                    this.sink = sink;
                    return;
                }
                // The previous view and sink are passed to removeVideoSink before they are replaced.
                if (this.videoView != null) {
                    this.stream.removeVideoSink((VideoSink)this.videoView.getRenderView());
                }
                if (this.sink != null) {
                    this.stream.removeVideoSink(this.sink);
                }
                this.videoView = view;
                if (this.videoView != null) {
                    // fillMode defaults to Fit in the constructor but is pushed to the view only
                    // after setFillMode has been called.
                    if (fillModeSet) {
                        this.videoView.setFillMode(fillMode);
                    }
                    this.stream.addVideoSink((VideoSink)this.videoView.getRenderView());
                }
                this.sink = sink;
                if (this.sink != null) {
                    this.stream.addVideoSink(this.sink);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    void setFillMode(RenderMode mode) {
        fillModeSet = true;
        fillMode = mode;
    }

    /**
     * quarterTurns is passed on unchanged. VloudVideoView uses it as an index into VideoRotation.
     */
    void setRotation(int quarterTurns) {
        BRTCVideoView view = this.videoView;
        if (view != null) {
            view.setVideoRotation(quarterTurns);
        }
    }

    void setStream(VloudStream stream) {
        synchronized (lock) {
            this.stream = stream;
            // Adds the stored view and sink to the new stream. A null stream only clears the
            // field.
            if (this.videoView != null && stream != null) {
                this.stream.addVideoSink((VideoSink)this.videoView.getRenderView());
            }
            if (this.sink != null && stream != null) {
                this.stream.addVideoSink(this.sink);
            }
        }
    }

    void setStreamType(StreamType type) {
    }

    VloudStreamHolder(String uid, String streamId) {
        streamState = new StreamState(uid, streamId);
        fillMode = RenderMode.BRTCVideoFillMode_Fit;
        LogUtil.i("BRTCVloudStream", "Ctor, uid=" + uid + ", streamId=" + streamId);
    }
}
