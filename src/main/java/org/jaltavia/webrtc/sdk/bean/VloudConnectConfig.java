package org.jaltavia.webrtc.sdk.bean;

/**
 * Argument of a native client call that no caller here makes.
 */
public class VloudConnectConfig {
}
