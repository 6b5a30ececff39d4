package com.baijiayun.livecore.models;

/**
 * One address of a server: url for a WebSocket client, kcpServer ("host:port") for a KCP one.
 */
public class LPIpAddress extends LPDataModel {
    public String url;
    public String kcpServer;

    public LPIpAddress(String url, String kcpServer) {
        this.url = url;
        this.kcpServer = kcpServer;
    }
}
