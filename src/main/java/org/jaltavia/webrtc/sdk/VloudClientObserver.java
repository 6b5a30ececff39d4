package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

/**
 * The native client's events; an observer overrides those it needs. They arrive on the native
 * client's thread.
 */
public abstract class VloudClientObserver {
    /**
     * A result above 0 is the time the join took in ms; below 0 it is the error code of a failed
     * join.
     */
    @CalledByNative
    public void onJoinRoom(long result) {}

    @CalledByNative
    public void onUserJoined(VloudUser user) {}

    @CalledByNative
    public void onUserLeft(VloudUser user) {}

    /** Another user published a stream; it comes subscribed, with audio and video received. */
    @CalledByNative
    public void onStreamAdded(VloudStream stream) {}

    @CalledByNative
    public void onStreamRemoved(VloudStream stream) {}

    /** The connection's statistics: round trip in ms, loss in percent, bytes so far. */
    @CalledByNative
    public void onStatistics(int rtt, int upLoss, int downLoss, long sendBytes, long receiveBytes) {}
}
