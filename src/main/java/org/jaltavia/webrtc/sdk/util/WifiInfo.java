/*
 * Keeps one lazily created instance holding the application context's WifiManager, so the first
 * caller's context decides it and later contexts are ignored.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi signal strength (RSSI in dBm) of the connection in use.
 */
public class WifiInfo {
    private static WifiInfo instance;
    private final WifiManager wifiManager;

    private WifiInfo(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiInfo getInstance(Context context) {
        if (instance == null) {
            instance = new WifiInfo(context);
        }
        return instance;
    }

    /**
     * Reads the current connection afresh on each call.
     */
    public int getSignalStrength() {
        return wifiManager.getConnectionInfo().getRssi();
    }
}
