package org.jaltavia.sdk;

/**
 * The local user of a room, by numeric user id.
 */
public class ClientInfo {
    private final int userId;

    public ClientInfo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
