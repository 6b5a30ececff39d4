package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library: what a connection reports. onStateChanged tells of
 * an opened connection (Connected); onFailure of a connect or a connection that failed;
 * onReconnect of a connection that the peer closed.
 */
public interface BJNetworkClientListener {
    void onStateChanged(IBJNetworkClient client, BJNetworkClientState state);

    void onMessage(IBJNetworkClient client, String message);

    void onFailure(IBJNetworkClient client, Throwable t);

    void onReconnect(IBJNetworkClient client);

    void onSentMessageFailure(IBJNetworkClient client, BJMessageBody body);
}
