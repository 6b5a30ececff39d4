package org.jaltavia.sdk;

/**
 * What a caller gives to join a room: the app, the room, the local user and the user's token.
 */
public class JoinRequest {
    public String appId;
    public String roomId;
    public ClientInfo userInfo;
    public String token;

    public JoinRequest(String appId, String roomId, ClientInfo userInfo, String token) {
        this.appId = appId;
        this.roomId = roomId;
        this.userInfo = userInfo;
        this.token = token;
    }
}
