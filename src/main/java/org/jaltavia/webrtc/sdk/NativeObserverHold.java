package org.jaltavia.webrtc.sdk;

/**
 * What native code answers when an observer is registered: references it keeps for the observer,
 * with the native object's pointer last.
 */
public class NativeObserverHold {
    public Long[] refs;

    public NativeObserverHold(Long[] refs) {
        this.refs = refs;
    }
}
