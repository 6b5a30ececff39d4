package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library: what the WebSocket and KCP clients share, their name,
 * address, listener and state.
 */
public abstract class BaseBJNetworkClient implements IBJNetworkClient {
    protected String name;
    protected String address;
    protected BJNetworkClientListener listener;
    protected volatile BJNetworkClientState state = BJNetworkClientState.Offline;

    protected BaseBJNetworkClient(String name) {
        this.name = name;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public BJNetworkClientState getState() {
        return state;
    }

    @Override
    public void setListener(BJNetworkClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClientName(String name) {
        this.name = name;
    }
}
