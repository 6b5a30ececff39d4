package com.baijiahulian.common.networkv2_ws;

import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.common.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.common.BaseBJNetworkClient;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientType;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the maker's WebSocket library (not served by any registry): hands on to OkHttp's
 * WebSocket. Callbacks come on OkHttp's thread; those of a connection that was disconnected are
 * dropped. An exception thrown by the listener's onMessage is logged and the connection stays.
 */
public class BJWebSocketClient extends BaseBJNetworkClient {
    public enum LogLevel {Info, None}

    private final BJNetworkClient networkClient;
    private LogLevel logLevel = LogLevel.None;
    private volatile SocketListener current;

    public BJWebSocketClient(String name, BJNetworkClient networkClient) {
        super(name);
        this.networkClient = networkClient;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public synchronized void connect() {
        log("connect " + address);
        state = BJNetworkClientState.Connecting;
        SocketListener socketListener = new SocketListener();
        current = socketListener;
        socketListener.socket = networkClient.getOkHttpClient().newWebSocket(new Request.Builder().url(address).build(), socketListener);
    }

    @Override
    public synchronized void disconnect() {
        state = BJNetworkClientState.Offline;
        SocketListener socketListener = current;
        current = null;
        if (socketListener != null) {
            socketListener.socket.close(1000, null);
        }
    }

    @Override
    public BJNetworkClientType getClientType() {
        return BJNetworkClientType.WS;
    }

    @Override
    public void sendMessage(String message) {
        SocketListener socketListener = current;
        if (socketListener == null || !socketListener.socket.send(message)) {
            listener.onSentMessageFailure(this, new BJMessageBody(message));
        }
    }

    private void log(String text) {
        if (logLevel == LogLevel.Info) {
            Log.i("BJWebSocketClient", name + " " + text);
        }
    }

    /**
     * One connection's callbacks; those of a connection that is no longer current are dropped.
     */
    private class SocketListener extends WebSocketListener {
        private volatile WebSocket socket;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (this != current) return;
            socket = webSocket;
            state = BJNetworkClientState.Connected;
            listener.onStateChanged(BJWebSocketClient.this, state);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (this != current) return;
            log("message " + text);
            try {
                listener.onMessage(BJWebSocketClient.this, text);
            } catch (RuntimeException e) {
                Log.e("BJWebSocketClient", name + " message not handled: " + text, e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (this != current) return;
            log("closed by peer " + code);
            listener.onReconnect(BJWebSocketClient.this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (this != current) return;
            log("failure " + t);
            state = BJNetworkClientState.Offline;
            current = null;
            listener.onFailure(BJWebSocketClient.this, t);
        }
    }
}
