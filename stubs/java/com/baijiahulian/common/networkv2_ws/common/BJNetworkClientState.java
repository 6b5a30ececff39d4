package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library: a connection's state.
 */
public enum BJNetworkClientState {
    Offline, Connecting, Connected
}
