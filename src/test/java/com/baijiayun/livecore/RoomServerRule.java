package com.baijiayun.livecore;

import static com.nj.baijiayun.ApiServerRule.idleUntil;

import android.content.Context;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.stub.RoomStubServer;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the room server stand-in and points the live core at it (system property
 * live.room.server); enters rooms the way the UI does, through a LoadingWindow.
 */
public class RoomServerRule extends ExternalResource {
    private static final AtomicInteger rooms = new AtomicInteger();
    private RoomStubServer server;

    @Override
    protected void before() throws Throwable {
        server = new RoomStubServer(0).start();
        System.setProperty(LiveRoom.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
        }
        System.clearProperty(LiveRoom.SERVER_PROPERTY);
    }

    public String url() {
        return server.url();
    }

    /**
     * A room of its own for each call.
     */
    public static long newRoomId() {
        return 1000 + rooms.incrementAndGet();
    }

    public static String joinUrl(long roomId, String number, String role) {
        return "https://join.example/room?room_id=" + roomId + "&user_number=" + number + "&user_name=" + role + number + "&user_role=" + role;
    }

    /**
     * Enters (or, given the room, enters again) and waits for the end: the room entered, or else
     * the error.
     */
    public static Object load(LiveRoom liveRoom, String joinUrl) throws InterruptedException {
        return load(RuntimeEnvironment.getApplication(), liveRoom, joinUrl);
    }

    /** Enters from the context's app (each app has its own RTC engine). */
    public static Object load(Context context, LiveRoom liveRoom, String joinUrl) throws InterruptedException {
        AtomicReference<Object> end = new AtomicReference<>();
        LoadingWindow loadingWindow = new LoadingWindow(context);
        loadingWindow.checkDevice(() -> loadingWindow.enterRoom(liveRoom, joinUrl, new OnLoadingCompleteListener() {
            @Override
            public void onLoadingSteps(int progress, int total) {
            }

            @Override
            public void onLoadingComplete(LiveRoom room) {
                end.set(room);
            }

            @Override
            public void onLoadingError(LPError error) {
                end.set(error);
            }
        }));
        idleUntil(() -> end.get() != null);
        return end.get();
    }

    public static LiveRoom enter(String joinUrl) throws InterruptedException {
        return (LiveRoom) load(null, joinUrl);
    }

    public static LiveRoom enter(Context context, String joinUrl) throws InterruptedException {
        return (LiveRoom) load(context, null, joinUrl);
    }
}
