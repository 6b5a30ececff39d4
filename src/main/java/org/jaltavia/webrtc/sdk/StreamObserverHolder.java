/*
 * Fans each stream callback out to every registered observer in registration order. Registration
 * skips an observer already present by equals. Dispatch iterates over a copy taken under the lock,
 * so observers run without the lock held. An observer registered during a dispatch is first called
 * on the next event.
 */
package org.jaltavia.webrtc.sdk;

import java.util.ArrayList;
import java.util.List;

public class StreamObserverHolder extends VloudStreamObserver {
    private final Object lock = new Object();
    private final List<VloudStreamObserver> observers = new ArrayList<>();

    /* 注册 */
    void register(VloudStreamObserver observer) {
        synchronized (lock) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    private List<VloudStreamObserver> observers() {
        synchronized (lock) {
            // The copy keeps iteration free of concurrent modification while register runs on
            // another thread.
            return new ArrayList<>(observers);
        }
    }

    @Override
    public void onAudioStateChanged(VloudStream stream, boolean enabled) {
        for (VloudStreamObserver observer : observers()) {
            observer.onAudioStateChanged(stream, enabled);
        }
    }

    @Override
    public void onVideoStateChanged(VloudStream stream, boolean enabled) {
        for (VloudStreamObserver observer : observers()) {
            observer.onVideoStateChanged(stream, enabled);
        }
    }

    @Override
    public void onStatistics(VloudStream stream, int width, int height, int frameRate, int videoBitrate,
                             int audioBitrate, int loss) {
        for (VloudStreamObserver observer : observers()) {
            observer.onStatistics(stream, width, height, frameRate, videoBitrate, audioBitrate, loss);
        }
    }
}
