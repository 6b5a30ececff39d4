package org.jaltavia.sdk.adapter.trtc;

import org.jaltavia.sdk.stream.StreamState;

/**
 * A user of a TRTC room (the local one too): the user's stream state, the canvas showing the user
 * and the size of the user's first video frame.
 */
public class RemoteStream {
    private final StreamState state;
    private final String displayName;
    private RemoteVideoCanvas canvas;
    private int videoWidth;
    private int videoHeight;

    public RemoteStream(String userId, String displayName) {
        this.state = new StreamState(userId, userId);
        this.displayName = displayName;
    }

    public StreamState getState() {
        return state;
    }

    public void setCanvas(RemoteVideoCanvas canvas) {
        this.canvas = canvas;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }
}
