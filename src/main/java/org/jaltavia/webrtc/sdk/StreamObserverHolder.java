package org.jaltavia.webrtc.sdk;

/**
 * The single observer handed to native code in VloudStreamImp.initialize. Callers register with it
 * through setObserver.
 */
public class StreamObserverHolder extends VloudStreamObserver {
    private final Object lock = new Object();
    /* 注册 */
    void register(VloudStreamObserver _observer) {
        synchronized (lock) {
        }
    }
}
