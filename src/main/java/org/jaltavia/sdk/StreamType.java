package org.jaltavia.sdk;

/**
 * A user's big (main) video stream or its small (sub) one.
 */
public enum StreamType {
    BRTCVideoStreamTypeBig(0),
    BRTCVideoStreamTypeSub(1);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
