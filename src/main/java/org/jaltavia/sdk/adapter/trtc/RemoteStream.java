package org.jaltavia.sdk.adapter.trtc;

import org.jaltavia.sdk.stream.StreamState;

/**
 * A user of a TRTC room (the local one too): the user's stream state. The canvas showing the user
 * and the size of the first video frame are handed in; the TRTC SDK draws and sizes them itself.
 */
public class RemoteStream {
    private final StreamState state;

    public RemoteStream(String userId, String displayName) {
        this.state = new StreamState(userId, userId);
    }

    public StreamState getState() {
        return state;
    }

    public void setCanvas(RemoteVideoCanvas canvas) {
    }

    public void setVideoSize(int width, int height) {
    }
}
