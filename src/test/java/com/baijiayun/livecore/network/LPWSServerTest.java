/*
 * Checks how the room server routes incoming JSON by its message_type, and how entering a room
 * picks its connection. The first test feeds messages straight into onMessage of an unconnected
 * LPRoomServer. The other two steer LiveRoom through system properties, pointing it at ports where
 * nothing listens. They put the properties back in finally blocks because the class rule's server
 * and later tests rely on the default.
 */
package com.baijiayun.livecore.network;

import static com.baijiayun.livecore.RoomServerRule.enter;
import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.load;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientType;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidChatModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LPWSServerTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Builds a listener that appends each delivered model to the shared list in arrival order;
     * onError does nothing, so only successful deliveries show up in the list.
     */
    private static <T> LPWSServer.OnResponseModelListener<T> into(List<Object> models) {
        return new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponseModel(T model) {
                models.add(model);
            }
        };
    }

    @Test
    public void messagesGoByTheirTypeToTheRegisteredListenerAsRawJsonOrModel() {
        // Never connected: the test calls onMessage itself, so only the dispatch by message_type
        // is exercised.
        LPRoomServer roomServer = new LPRoomServer(server.url(), null, null, null);
        List<Object> models = new ArrayList<>();
        // Registered with LPJsonModel, the raw type arrives as the JSON itself, read below through
        // its data field.
        roomServer.registerResponseListenerAndModel(LPJsonModel.class, into(models), "raw");
        roomServer.registerResponseListenerAndModel(LPResRoomForbidChatModel.class, into(models), "forbid_chat");

        roomServer.onMessage(null, "{\"message_type\":\"raw\",\"a\":1}");
        roomServer.onMessage(null, "{\"message_type\":\"forbid_chat\",\"type\":\"TYPE_GROUP\",\"forbid\":true}");
        // No listener holds this type, so it is dropped; with the raw message sent after
        // unregistering also dropped, exactly two models remain.
        roomServer.onMessage(null, "{\"message_type\":\"unknown\"}");
        roomServer.unregisterResponseListener("raw");
        roomServer.onMessage(null, "{\"message_type\":\"raw\",\"a\":2}");

        assertEquals(2, models.size());
        assertEquals(1, ((LPJsonModel) models.get(0)).data.get("a").getAsInt());
        assertTrue(((LPResRoomForbidChatModel) models.get(1)).isForbid());
        // A message with no message_type is not skipped: onMessage throws NullPointerException.
        assertThrows(NullPointerException.class, () -> roomServer.onMessage(null, "{\"a\":1}"));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesWayToTheBackupOrEndsTheEntry() throws Exception {
        String closed;
        // Binds a free port and closes it at once, so the address refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "ws://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            // Dead address first, live server second: the entry must move on to the second.
            System.setProperty(LiveRoom.SERVER_PROPERTY, closed + "," + server.url());
            LiveRoom room = enter(joinUrl(newRoomId(), "1", "student"));
            assertEquals(server.url(), room.getRoomServer().getCurrentIpAddress());

            System.setProperty(LiveRoom.SERVER_PROPERTY, closed);
            // With no other address left, load gives back an LPError instead of a room.
            LPError error = (LPError) load(null, joinUrl(newRoomId(), "1", "student"));
            assertEquals(LPError.CODE_ERROR_HOST_UNKNOWN, error.getCode());
        } finally {
            System.setProperty(LiveRoom.SERVER_PROPERTY, server.url());
        }
    }

    @Test
    public void aKcpConnectThatFailsFallsBackToTheWebSocket() throws Exception {
        // Same idea over UDP: the KCP address points at a released port that nothing answers.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            System.setProperty(LiveRoom.KCP_PROPERTY, "127.0.0.1:" + socket.getLocalPort());
        }
        try {
            LiveRoom room = enter(joinUrl(newRoomId(), "1", "student"));
            assertEquals(BJNetworkClientType.WS, room.getRoomServer().getClientType());
        } finally {
            System.clearProperty(LiveRoom.KCP_PROPERTY);
        }
    }
}
