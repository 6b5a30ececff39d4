/*
 * Reads the active network through ConnectivityManager's NetworkInfo to tell whether the device is
 * connected and what kind of link it has. It also walks the network interfaces for a local IPv4
 * address.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 not connected, 1 Wi-Fi, 3 a 3G (or older) mobile network, 4 4G, 5 5G.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No manager, no active network, or a network that isn't connected all give 0.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Any connected network that isn't Wi-Fi is ranked by its subtype, so every subtype other
        // than LTE and NR counts as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * This device's first IPv4 address that isn't the loopback one; "" without one.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are tried in the order the system lists them; IPv6
            // addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }
}
