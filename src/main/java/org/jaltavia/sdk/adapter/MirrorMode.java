package org.jaltavia.sdk.adapter;

/**
 * A mirror mode by code: 0 none, 1 horizontal, 2 vertical, 3 both.
 */
public class MirrorMode {
    private final int mode;

    public MirrorMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
