package com.bjy.kcp;

import com.baijiahulian.common.networkv2_ws.common.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.common.BaseBJNetworkClient;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientType;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's KCP library (not served by any registry): carries text messages as UDP
 * datagrams on a connected socket, without KCP's retransmission. Connecting sends the client info
 * as a first datagram and waits, up to the connection timeout, for the peer's answer; a peer that
 * is not there (a closed port answers at once) fails the connect through onFailure. The address
 * is "host:port", with or without a scheme.
 */
public class BJKCPClient extends BaseBJNetworkClient {
    private int connectionTimeout = 10_000;
    private Map<String, String> clientInfo = new HashMap<>();
    private int networkType;
    private volatile DatagramSocket socket;

    public BJKCPClient(String name) {
        super(name);
    }

    public void setConnectionTimeout(int milliseconds) {
        connectionTimeout = milliseconds;
    }

    /**
     * The device's network type; the connected socket follows the system's routing, so it only
     * goes with the client info of the next connect.
     */
    public void notifyNetworkSwitch(int type) {
        networkType = type;
    }

    public void setClientInfo(Map<String, String> clientInfo) {
        this.clientInfo = new HashMap<>(clientInfo);
    }

    @Override
    public void connect() {
        state = BJNetworkClientState.Connecting;
        String hostPort = address.replaceFirst("^[a-z]+://", "");
        int colon = hostPort.lastIndexOf(':');
        InetSocketAddress peer = new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
        new Thread(() -> run(peer), name + "-kcp").start();
    }

    private void run(InetSocketAddress peer) {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            socket = s;
            s.connect(peer);
            s.setSoTimeout(connectionTimeout);
            Map<String, String> hello = new HashMap<>(clientInfo);
            hello.put("network_type", String.valueOf(networkType));
            send(s, new Gson().toJson(hello));
            DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
            s.receive(packet);
            state = BJNetworkClientState.Connected;
            listener.onStateChanged(this, state);
            s.setSoTimeout(0);
            while (socket == s) {
                s.receive(packet);
                listener.onMessage(this, new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            if (s != null && socket == s) {
                s.close();
                socket = null;
                state = BJNetworkClientState.Offline;
                listener.onFailure(this, e);
            }
        }
    }

    private static void send(DatagramSocket s, String message) throws IOException {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        s.send(new DatagramPacket(bytes, bytes.length));
    }

    @Override
    public void disconnect() {
        DatagramSocket s = socket;
        socket = null;
        state = BJNetworkClientState.Offline;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public BJNetworkClientType getClientType() {
        return BJNetworkClientType.KCP;
    }

    @Override
    public void sendMessage(String message) {
        DatagramSocket s = socket;
        try {
            if (s == null || state != BJNetworkClientState.Connected) throw new IOException("not connected");
            send(s, message);
        } catch (IOException e) {
            listener.onSentMessageFailure(this, new BJMessageBody(message));
        }
    }

}
