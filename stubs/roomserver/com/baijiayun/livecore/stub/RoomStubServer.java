package com.baijiayun.livecore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the live room server, which can't be had here: a WebSocket server on loopback
 * (OkHttp's MockWebServer) that tests and examples start; the system property live.room.server
 * points the live core at url().
 * <p>
 * A client logs in with {"message_type":"login", "room_id", "user":{number, name, type, group,
 * end_type}, "check_teacher_unique"}. The server gives the user the id of its number and answers
 * "login_res" with code 0, the user, the room's other users (user_list) and the messages kept in
 * the room (messages), and the media settings of the login (webrtc_info: an RTC token issued for
 * the login, which the media room's join needs); the others get "user_in", and "user_out" when
 * the connection ends. A second
 * login of the same number ends the first with "login_conflict" (end_type of the new one). A
 * teacher's login that checks that the teacher is unique is refused (code -23) while another
 * teacher is in. Every other message of a logged-in user goes, with "from" set to the user's id,
 * to the user its "to" names or else to all the room's other users; with a "keep" key the room
 * keeps it, replacing an earlier one of that key, for later logins. Nothing else is sent.
 */
public class RoomStubServer {
    private final MockWebServer server = new MockWebServer();
    private final int port;
    private final Map<Long, Room> rooms = new HashMap<>();

    private static class Room {
        final Map<String, Connection> users = new LinkedHashMap<>();
        final Map<String, JsonObject> kept = new LinkedHashMap<>();
    }

    public RoomStubServer(int port) {
        this.port = port;
    }

    public RoomStubServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Connection());
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
        return this;
    }

    /**
     * The WebSocket address clients connect to.
     */
    public String url() {
        return "ws://" + server.getHostName() + ":" + server.getPort() + "/";
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private class Connection extends WebSocketListener {
        private WebSocket socket;
        private Room room;
        private JsonObject user;
        private String userId;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (RoomStubServer.this) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                if (message.has("message_type") && "login".equals(message.get("message_type").getAsString())) {
                    login(message);
                } else if (room != null) {
                    relay(message);
                }
            }
        }

        private void login(JsonObject login) {
            Room loginRoom = rooms.computeIfAbsent(login.get("room_id").getAsLong(), id -> new Room());
            JsonObject loginUser = login.getAsJsonObject("user");
            String number = loginUser.get("number").getAsString();
            loginUser.addProperty("id", number);
            JsonObject answer = new JsonObject();
            answer.addProperty("message_type", "login_res");
            if (login.get("check_teacher_unique").getAsBoolean() && isTeacher(loginUser)) {
                for (Connection other : loginRoom.users.values()) {
                    if (isTeacher(other.user) && !other.userId.equals(number)) {
                        answer.addProperty("code", -23);
                        answer.addProperty("message", "Another teacher is in the room");
                        socket.send(answer.toString());
                        return;
                    }
                }
            }
            Connection old = loginRoom.users.remove(number);
            if (old != null) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("message_type", "login_conflict");
                conflict.add("end_type", loginUser.get("end_type"));
                old.socket.send(conflict.toString());
                old.room = null;
                old.socket.close(1000, "login conflict");
            }
            room = loginRoom;
            user = loginUser;
            userId = number;
            JsonArray others = new JsonArray();
            for (Connection other : room.users.values()) {
                others.add(other.user);
            }
            JsonArray kept = new JsonArray();
            room.kept.values().forEach(kept::add);
            answer.addProperty("code", 0);
            answer.add("user", user);
            answer.add("user_list", others);
            answer.add("messages", kept);
            JsonObject webrtcInfo = new JsonObject();
            webrtcInfo.addProperty("token", UUID.randomUUID().toString());
            answer.add("webrtc_info", webrtcInfo);
            socket.send(answer.toString());
            room.users.put(userId, this);
            sendOthers(userMessage("user_in"));
        }

        private boolean isTeacher(JsonObject user) {
            return "Teacher".equals(user.get("type").getAsString());
        }

        private JsonObject userMessage(String type) {
            JsonObject message = new JsonObject();
            message.addProperty("message_type", type);
            message.add("user", user);
            return message;
        }

        private void relay(JsonObject message) {
            message.addProperty("from", userId);
            if (message.has("keep")) {
                String key = message.get("keep").getAsString();
                room.kept.remove(key);
                room.kept.put(key, message);
            }
            if (message.has("to")) {
                Connection target = room.users.get(message.get("to").getAsString());
                if (target != null) target.socket.send(message.toString());
            } else {
                sendOthers(message);
            }
        }

        private void sendOthers(JsonObject message) {
            for (Connection other : room.users.values()) {
                if (other != this) other.socket.send(message.toString());
            }
        }

        private void leave() {
            synchronized (RoomStubServer.this) {
                if (room != null && room.users.get(userId) == this) {
                    room.users.remove(userId);
                    sendOthers(userMessage("user_out"));
                }
                room = null;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            leave();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            leave();
        }
    }

    /**
     * Runs the stand-in on the port given (8090 by default) until stopped.
     */
    public static void main(String[] args) throws IOException {
        RoomStubServer stub = new RoomStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("Room server stand-in at " + stub.url() + " (set -Dlive.room.server=" + stub.url() + ")");
    }
}
