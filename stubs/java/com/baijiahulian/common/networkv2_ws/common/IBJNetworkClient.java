package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library (not served by any registry): one long-lived
 * connection that sends and receives text messages and reports to a BJNetworkClientListener.
 */
public interface IBJNetworkClient {
    void setAddress(String address);

    String getAddress();

    void connect();

    void disconnect();

    BJNetworkClientType getClientType();

    BJNetworkClientState getState();

    void setListener(BJNetworkClientListener listener);

    void sendMessage(String message);

    void setClientName(String name);
}
