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
 * WebSocket. Callbacks come on OkHttp's thread; those of a socket that was disconnected are
 * dropped. An exception thrown by the listener's onMessage is logged and the connection stays.
 */
public class BJWebSocketClient extends BaseBJNetworkClient {
    public enum LogLevel {Info, None}

    private final BJNetworkClient networkClient;
    private LogLevel logLevel = LogLevel.None;
    private volatile WebSocket webSocket;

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
        webSocket = networkClient.getOkHttpClient().newWebSocket(new Request.Builder().url(address).build(), new SocketListener());
    }

    @Override
    public synchronized void disconnect() {
        state = BJNetworkClientState.Offline;
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    @Override
    public BJNetworkClientType getClientType() {
        return BJNetworkClientType.WS;
    }

    @Override
    public void sendMessage(String message) {
        WebSocket socket = webSocket;
        if (socket == null || !socket.send(message)) {
            listener.onSentMessageFailure(this, new BJMessageBody(message));
        }
    }

    private void log(String text) {
        if (logLevel == LogLevel.Info) {
            Log.i("BJWebSocketClient", name + " " + text);
        }
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (socket != webSocket) return;
            state = BJNetworkClientState.Connected;
            listener.onStateChanged(BJWebSocketClient.this, state);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (socket != webSocket) return;
            log("message " + text);
            try {
                listener.onMessage(BJWebSocketClient.this, text);
            } catch (RuntimeException e) {
                Log.e("BJWebSocketClient", name + " message not handled: " + text, e);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            if (socket != webSocket) return;
            log("closed by peer " + code);
            listener.onReconnect(BJWebSocketClient.this);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (socket != webSocket) return;
            log("failure " + t);
            state = BJNetworkClientState.Offline;
            webSocket = null;
            listener.onFailure(BJWebSocketClient.this, t);
        }
    }
}
