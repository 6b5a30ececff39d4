/*
 * Wraps one network client, either KCP or WebSocket, and sends every incoming JSON message to the
 * listener registered for that message's message_type value. Subclasses supply only the name used
 * in log lines. The connect address is the client's own wss address while backupIndex is -1;
 * otherwise it is the backup entry at that index, using its url for WS or its kcpServer for KCP.
 * When a KCP client fails, onFailure swaps in a WebSocket client with the same name and listener.
 * Listeners sit in a concurrent map that holds one entry per message type.
 */
package com.baijiayun.livecore.network;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.common.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientListener;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientType;
import com.baijiahulian.common.networkv2_ws.common.IBJNetworkClient;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.bjy.kcp.BJKCPClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LPWSServer implements BJNetworkClientListener {

    /**
     * JSON field whose string value onMessage uses as the key into responseListeners.
     */
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";
    protected List<LPIpAddress> backupIpAddrs;
    protected ConcurrentHashMap<String, ResponseListener> responseListeners;
    /**
     * -1 selects the client's own address; any other value indexes backupIpAddrs and must be below
     * its size.
     */
    protected int backupIndex;
    protected int reconnectCount;
    protected IBJNetworkClient wsClient;
    /**
     * Set from the url argument at construction and by setClientName, and reused as the name of
     * the WebSocket client that onFailure creates.
     */
    private String name;
    private static final String LOG_USE = " use ";

    protected LPWSServer(boolean isUseKCP) {
        // Passes a null url with port 0 and no backups to the full constructor.
        this(null, isUseKCP);
    }

    public void connect() {
        // The address is resolved through getCurrentIpAddress, so a backup picked by backupIndex
        // takes effect on this call.
        wsClient.setAddress(getCurrentIpAddress());
        wsClient.connect();
        AliYunLogHelper.getInstance().addDebugLog(getWSServerName() + LOG_USE + wsClient.getClientType() + " " + "connect " + getCurrentIpAddress());
    }

    public void disconnect() {
        wsClient.disconnect();
    }

    public BJNetworkClientType getClientType() {
        return wsClient.getClientType();
    }

    /**
     * Example: with backupIndex -1 this returns the client's current address; with backupIndex 1
     * on a WS client it returns backupIpAddrs.get(1).url.
     */
    public String getCurrentIpAddress() {
        String hostName;
        if (backupIpAddrs.isEmpty() || backupIndex < 0) {
            hostName = wsClient.getAddress();
        } else {
            LPIpAddress currentBackupIpAddr = backupIpAddrs.get(backupIndex);
            if (wsClient.getClientType() == BJNetworkClientType.WS) {
                hostName = currentBackupIpAddr.url;
            } else {
                hostName = currentBackupIpAddr.kcpServer;
            }
        }
        return hostName;
    }

    public BJNetworkClientState getWSConnectionState() {
        return wsClient.getState();
    }

    // 区分消息级别
    protected boolean isImportantMessage(String type) {
        // Only heart_beat and user_count_change count as unimportant, and onMessage leaves them
        // out of the verbose log.
        return !"heart_beat".equals(type) && !"user_count_change".equals(type);
    }

    /**
     * 网络切换通知
     *
     * @param type 设备网络类型
     */
    public void notifyNetworkSwitch(int type) {
        // A WebSocket client gets no notice.
        if (wsClient.getClientType() == BJNetworkClientType.KCP) {
            ((BJKCPClient) wsClient).notifyNetworkSwitch(type);
        }
    }

    // 连接断开，如果是KCP，则切换为WS
    @Override
    public void onFailure(IBJNetworkClient client, Throwable t) {
        if (wsClient.getClientType() == BJNetworkClientType.KCP) {
            // The replacement gets the same builder settings as the WebSocket branch of the
            // constructor: a 10 second ping and certificate checking on. Nothing here connects it.
            BJNetworkClient bjNetworkClient = new BJNetworkClient.Builder()
                    .setUnCheckCertificate(false)
                    .pingIntervalAtSeconds(10)
                    .build();
            wsClient = new BJWebSocketClient(name, bjNetworkClient);

            ((BJWebSocketClient) wsClient).setLogLevel(LPLogger.enable ? BJWebSocketClient.LogLevel.Info : BJWebSocketClient.LogLevel.None);
            wsClient.setListener(this);
        }
    }

    @Override
    public void onMessage(IBJNetworkClient client, String message) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(message);
        // A message with no message_type field makes get return null, so getAsString throws here.
        String eventKey = jsonObject.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();

        ResponseListener responseListener = responseListeners.get(eventKey);
        // Types with no listener are dropped before logging, so only handled messages reach the
        // log.
        if (responseListener == null) {
            return;
        }

        if (isImportantMessage(eventKey)) {
            AliYunLogHelper.getInstance().addVerboseLog(getWSServerName() + LOG_USE + wsClient.getClientType() + " 接收消息: " + LPJsonUtils.toString(jsonObject));
        }

        Class clazz = responseListener.clazz;
        // A registration with a null class drops the message before any parsing.
        if (clazz == null) {
            return;
        }

        LPDataModel model;
        // Asking for LPJsonModel hands the raw JsonObject over without parsing; any other class
        // goes through LPJsonUtils.parseJsonObject.
        if (LPJsonModel.class.equals(clazz)) {
            model = new LPJsonModel();
            ((LPJsonModel) model).data = jsonObject;
        } else {
            model = (LPDataModel) LPJsonUtils.parseJsonObject(jsonObject, responseListener.clazz);
        }


        // The model is built even when no callback is set; only the callback call is skipped.
        if (responseListener.listener != null) {
            responseListener.listener.onResponseModel(model);
        }
    }

    @Override
    public void onReconnect(IBJNetworkClient client) {
        wsClient.disconnect();
    }

    @Override
    public void onSentMessageFailure(IBJNetworkClient client, BJMessageBody body) {
        // Logs the failed body both locally and to the remote log, tagged with the server name and
        // client type.
        LPLogger.e(body.getContent());
        AliYunLogHelper.getInstance().addErrorLog(getWSServerName() + LOG_USE + wsClient.getClientType() + " 发送消息失败： " + body.getContent());
    }

    /**
     * 通过监听服务器返回数据和model class，触发相应数据回调操作
     *
     * @param clazz       需要解析的具体model class
     * @param listener    回调监听
     * @param responseKey 响应关键字 eventKey
     */
    public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String responseKey) {
        ResponseListener responseListener = new ResponseListener();
        responseListener.responseKey = responseKey;
        responseListener.clazz = clazz;
        responseListener.listener = listener;

        // A second registration for the same key replaces the first, so each message type has at
        // most one listener.
        responseListeners.put(responseKey, responseListener);
    }

    public void reset() {
        // Returns to the client's own address and clears the count.
        backupIndex = -1;
        reconnectCount = 0;
    }

    protected void sendLoginRequest(String loginInfo) {
        wsClient.sendMessage(loginInfo);
    }

    public void setAddress(String url, int port) {
        if (url.contains(":")) {
            wsClient.setAddress("wss://" + url);
        } else {
            wsClient.setAddress("wss://" + url + ":" + port);
        }
    }

    public void setBackupIpAddrs(List<LPIpAddress> ipaddrs) {
        if (ipaddrs != null) {
            // The list is copied, so later changes to the caller's list do not affect this server.
            // A null argument yields an empty list, and both cases go back to the primary address.
            backupIpAddrs = new ArrayList<>(ipaddrs);
        } else {
            backupIpAddrs = new ArrayList<>();
        }
        backupIndex = -1;
    }

    protected LPWSServer(String name, boolean isUseKCP) {
        // The name doubles as the url, and port 0 means no port suffix.
        this(name, 0, isUseKCP);
    }

    protected LPWSServer(String url, int port, boolean isUseKCP) {
        this(url, port, null, isUseKCP);
    }

    protected LPWSServer(String url, List<LPIpAddress> backupIpAddresses, boolean isUseKCP) {
        this(url, 0, backupIpAddresses, isUseKCP);
    }

    protected LPWSServer(String url, int port, List<LPIpAddress> backupAddrs, boolean isUseKCP) {
        responseListeners = new ConcurrentHashMap<>();
        backupIndex = -1;
        reconnectCount = 0;

        this.name = url;
        if (isUseKCP) {
            wsClient = new BJKCPClient(url);
            ((BJKCPClient) wsClient).setConnectionTimeout(30 * 1000);
        } else {
            BJNetworkClient bjNetworkClient = new BJNetworkClient.Builder()
                    .setUnCheckCertificate(false)
                    .pingIntervalAtSeconds(10)
                    .build();
            wsClient = new BJWebSocketClient(url, bjNetworkClient);

            ((BJWebSocketClient) wsClient).setLogLevel(LPLogger.enable ? BJWebSocketClient.LogLevel.Info : BJWebSocketClient.LogLevel.None);
        }
        wsClient.setListener(this);

        if (port == 0) {
            wsClient.setAddress("wss://" + url);
        } else {
            wsClient.setAddress("wss://" + url + ":" + port);
        }
        // Called last so that backupIpAddrs is never null, which getCurrentIpAddress relies on.
        setBackupIpAddrs(backupAddrs);
    }

    public <T> void unregisterResponseListener(String responseKey) {
        // Removing a key that was never registered changes nothing.
        responseListeners.remove(responseKey);
    }


    public void setAddress(String hostName) {
        wsClient.setAddress(hostName);
    }

    public void setAddress(LPIpAddress backAddres) {
        // Picks the same field of the entry that getCurrentIpAddress would pick for this client
        // type.
        if (wsClient.getClientType() == BJNetworkClientType.WS) {
            wsClient.setAddress(backAddres.url);
        } else {
            wsClient.setAddress(backAddres.kcpServer);
        }
    }

    public void setClientInfo(Map<String, String> clientInfo) {
        // Only a KCP client accepts client info; a WebSocket client ignores the call.
        if (wsClient.getClientType() == BJNetworkClientType.KCP) {
            ((BJKCPClient) wsClient).setClientInfo(clientInfo);
        }
    }

    public void setClientName(String name) {
        // The name is stored so that a client rebuilt in onFailure keeps it.
        this.name = name;
        wsClient.setClientName(name);
    }

    protected abstract String getWSServerName();

    public interface OnResponseModelListener<T> {
        void onError(Exception e);

        void onResponseModel(T model);
    }

    /**
     * One registration: the message type, the class its JSON is parsed into, and the callback.
     * responseKey repeats the map key.
     */
    public static class ResponseListener {
        public String responseKey;
        public Class clazz;
        public OnResponseModelListener listener;
    }
}
