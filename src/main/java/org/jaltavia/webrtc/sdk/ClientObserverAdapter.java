package org.jaltavia.webrtc.sdk;

public class ClientObserverAdapter extends VloudClientObserver {
    /**
     * Package-private, so only code in this package can construct it.
     */
    ClientObserverAdapter(VloudClientObserver observer) {

    }
}
