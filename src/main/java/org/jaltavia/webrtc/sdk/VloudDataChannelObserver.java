package org.jaltavia.webrtc.sdk;

/**
 * Receives a data channel's events from native code; no caller here registers one.
 */
public interface VloudDataChannelObserver {
}
