package com.baijiayun.livecore.network;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientType;
import com.baijiahulian.common.networkv2_ws.common.IBJNetworkClient;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The connection to the room server. Once connected it sends the login; the room's messages then
 * go to the listeners registered by message_type. An address that fails before the login moves
 * on to the next backup address; a KCP connection that fails falls back to the WebSocket address.
 */
public class LPRoomServer extends LPWSServer {
    public interface ConnectionListener {
        /**
         * No address answered before the login.
         */
        void onConnectError(LPError error);

        /**
         * The connection failed or was closed by the server after the login.
         */
        void onConnectionLost();
    }

    private final String wsAddress;
    private final ConnectionListener connectionListener;
    private String loginRequest;
    private volatile boolean loggedIn;
    private volatile boolean closed;

    /**
     * kcpAddress ("host:port") is tried first when it isn't null.
     */
    public LPRoomServer(String wsAddress, List<LPIpAddress> backupAddresses, String kcpAddress, ConnectionListener connectionListener) {
        super(wsAddress, backupAddresses, kcpAddress != null);
        this.wsAddress = wsAddress;
        this.connectionListener = connectionListener;
        setAddress(kcpAddress != null ? kcpAddress : wsAddress);
    }

    /**
     * Connects from the first address on and logs in with the request; the answer goes to the
     * listener, and a code of 0 makes the connection logged in.
     */
    public void login(String request, OnResponseModelListener<LPResRoomLoginModel> listener) {
        registerResponseListenerAndModel(LPResRoomLoginModel.class, new OnResponseModelListener<LPResRoomLoginModel>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponseModel(LPResRoomLoginModel model) {
                loggedIn = model.code == 0;
                listener.onResponseModel(model);
            }
        }, "login_res");
        loginRequest = request;
        closed = false;
        loggedIn = false;
        disconnect();
        reset();
        connect();
    }

    /**
     * Disconnects for good: later failures and closes are not reported.
     */
    public void close() {
        closed = true;
        loggedIn = false;
        disconnect();
    }

    public void send(JsonObject message) {
        wsClient.sendMessage(LPJsonUtils.toString(message));
    }

    @Override
    public void onStateChanged(IBJNetworkClient client, BJNetworkClientState state) {
        if (state == BJNetworkClientState.Connected && !closed) {
            sendLoginRequest(loginRequest);
        }
    }

    @Override
    public void onFailure(IBJNetworkClient client, Throwable t) {
        if (closed) return;
        boolean wasKcp = getClientType() == BJNetworkClientType.KCP;
        super.onFailure(client, t);
        if (wasKcp) {
            setAddress(wsAddress);
            connect();
        } else if (loggedIn) {
            lost();
        } else if (backupIndex + 1 < backupIpAddrs.size()) {
            backupIndex++;
            reconnectCount++;
            connect();
        } else {
            connectionListener.onConnectError(new LPError(LPError.CODE_ERROR_HOST_UNKNOWN, "The room server can't be reached at " + getCurrentIpAddress()));
        }
    }

    @Override
    public void onReconnect(IBJNetworkClient client) {
        super.onReconnect(client);
        if (!closed && loggedIn) {
            lost();
        }
    }

    private void lost() {
        loggedIn = false;
        connectionListener.onConnectionLost();
    }

    @Override
    protected String getWSServerName() {
        return "room-server";
    }
}
