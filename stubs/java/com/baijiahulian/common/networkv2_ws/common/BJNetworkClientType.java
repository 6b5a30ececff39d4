package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library: the transport of a connection.
 */
public enum BJNetworkClientType {
    WS, KCP
}
