/*
 * Wraps another client observer and passes each callback (join result, user joined or left, stream
 * added or removed, statistics) straight to it with the same arguments, adding no logic of its
 * own.
 */
package org.jaltavia.webrtc.sdk;

public class ClientObserverAdapter extends VloudClientObserver {
    /**
     * Set once in the package-private constructor and not checked for null, so a null observer
     * fails only when the first callback arrives.
     */
    private final VloudClientObserver observer;

    ClientObserverAdapter(VloudClientObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onJoinRoom(long result) {
        observer.onJoinRoom(result);
    }

    @Override
    public void onUserJoined(VloudUser user) {
        observer.onUserJoined(user);
    }

    @Override
    public void onUserLeft(VloudUser user) {
        observer.onUserLeft(user);
    }

    @Override
    public void onStreamAdded(VloudStream stream) {
        observer.onStreamAdded(stream);
    }

    @Override
    public void onStreamRemoved(VloudStream stream) {
        observer.onStreamRemoved(stream);
    }

    @Override
    public void onStatistics(int rtt, int upLoss, int downLoss, long sendBytes, long receiveBytes) {
        observer.onStatistics(rtt, upLoss, downLoss, sendBytes, receiveBytes);
    }
}
