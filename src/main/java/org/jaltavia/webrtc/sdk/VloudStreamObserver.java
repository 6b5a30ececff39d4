package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

/**
 * One stream's events; an observer overrides those it needs. They arrive on the native client's
 * thread.
 */
public abstract class VloudStreamObserver {
    /** The publisher of a remote stream turned its audio on or off. */
    @CalledByNative
    public void onAudioStateChanged(VloudStream stream, boolean enabled) {}

    /** The publisher of a remote stream turned its video on or off. */
    @CalledByNative
    public void onVideoStateChanged(VloudStream stream, boolean enabled) {}

    /** The stream's statistics, once started: the video sent or received, bitrates in kbps, loss in percent. */
    @CalledByNative
    public void onStatistics(VloudStream stream, int width, int height, int frameRate, int videoBitrate,
                             int audioBitrate, int loss) {}
}
