package com.baijiayun.bjyrtcengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.HandlerThread;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jaltavia.sdk.BRTCEngine;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * One client of a media room, set up as the live core sets up its RTC adapter from a room's login
 * answer, with the events its observer heard, as text. A second client runs as a second app of
 * its own (each app has its own RTC engine).
 */
public class RtcClient extends BJYRtcEventObserver {
    final Application app;
    final BaseAdapter adapter;
    final List<String> events = new CopyOnWriteArrayList<>();

    RtcClient(boolean firstApp, BJYRtcCommon.BJYEngineType engineType, String token) {
        this(firstApp, engineType, token, null);
    }

    RtcClient(boolean firstApp, BJYRtcCommon.BJYEngineType engineType, String token, String extraParams) {
        app = firstApp ? RuntimeEnvironment.getApplication() : secondApp();
        adapter = BJYRtcEngine.create(app);
        Map<String, Object> config = new HashMap<>();
        config.put("appId", "1400001");
        config.put("token", token);
        config.put("engine_type", engineType);
        config.put("extra_params", extraParams);
        adapter.initEngine(config);
        adapter.setRtcEngineObserver(this);
    }

    /** An app of its own, as on a second device: its application context is itself. */
    public static Application secondApp() {
        Application app = new Application() {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        return app;
    }

    void join(String roomId, String uid) {
        join(roomId, uid, new HashMap<>());
    }

    /** Joins with more of the login answer's media settings. */
    void join(String roomId, String uid, Map<String, Object> config) {
        config.put("roomid", roomId);
        config.put("uid", uid);
        adapter.joinRoom(config);
    }

    /**
     * A teacher (user 1001, the first app) and a student (user 2002, a second app) joined to a
     * room; the student joins with its own media settings when some are given.
     */
    static RtcClient[] joined(String roomId, BJYRtcCommon.BJYEngineType teacherEngine, BJYRtcCommon.BJYEngineType studentEngine,
                              Map<String, Object> settings) {
        RtcClient teacher = new RtcClient(true, teacherEngine, "token-1");
        RtcClient student = new RtcClient(false, studentEngine, "token-2");
        teacher.join(roomId, "1001", new HashMap<>(settings));
        student.join(roomId, "2002", new HashMap<>(settings));
        teacher.await("joined");
        student.await("joined");
        return new RtcClient[] {teacher, student};
    }

    /** Previews and publishes the camera and turns the mic on, as the live core's recorder does. */
    void publishCameraAndMic() {
        adapter.startPreview(adapter.createVideoCanvas(true));
        adapter.publish(true, true);
        adapter.muteLocalMic(false);
    }

    /** Leaves as the live core does when it ends, and waits until the engine is released. */
    void leave() {
        Object engine = engine();
        adapter.dispose();
        if (engine != null) {
            await("left 0");
        }
        awaitReleased(engine);
    }

    /** The engine BRTCEngine runs for this client, null before the join. */
    Object engine() {
        return engine(app);
    }

    /** The engine BRTCEngine runs for an app, null before a join. */
    public static Object engine(Application app) {
        return ReflectionHelpers.getField(BRTCEngine.getInstance(app), "engine");
    }

    /** Waits until an engine (when there is one) has been released. */
    public static void awaitReleased(Object engine) {
        if (engine != null) {
            HandlerThread workThread = ReflectionHelpers.getField(engine, "workThread");
            idleUntil(() -> !workThread.isAlive());
        }
    }

    void await(String event) {
        idleUntil(() -> events.contains(event));
    }

    /** Waits until the last state heard of a user's stream is the one given. */
    void awaitStream(String uid, boolean audio, boolean video) {
        String state = "stream " + uid + " audio " + audio + " video " + video;
        idleUntil(() -> state.equals(last("stream " + uid + " ")));
    }

    String last(String prefix) {
        String found = null;
        for (String event : events) {
            if (event.startsWith(prefix)) {
                found = event;
            }
        }
        return found;
    }

    boolean heard(String prefix) {
        return last(prefix) != null;
    }

    void awaitPrefix(String prefix) {
        idleUntil(() -> heard(prefix));
    }

    /**
     * Runs the main looper until the condition holds: the engines' events deliver there. Time runs
     * on as it waits, for the engines' and devices' timed tasks.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Override
    public void onJoinRoomResult(int result) {
        events.add(result > 0 ? "joined" : "join failed " + result);
    }

    @Override
    public void onLeaveRoomResult(int reason) {
        events.add("left " + reason);
    }

    @Override
    public void onError(int code, String message) {
        events.add("error " + code);
    }

    @Override
    public void onRemoteUserJoined(String uid) {
        events.add("user in " + uid);
    }

    @Override
    public void onRemoteUserLeft(String uid) {
        events.add("user out " + uid);
    }

    @Override
    public void onRemoteStreamAvailable(String uid, boolean audio, boolean video) {
        events.add("stream " + uid + " audio " + audio + " video " + video);
    }

    @Override
    public void onSubscribeResult(int sessionType, String uid) {
        events.add("subscribed " + uid);
    }

    @Override
    public void onPublishResult(int sessionType, String uid) {
        events.add("published " + uid);
    }

    @Override
    public void onUnpublishResult(int sessionType, String uid) {
        events.add("unpublished " + uid);
    }

    @Override
    public void onFirstVideoFrame(String uid, int width, int height) {
        events.add("first frame " + uid + " " + width + "x" + height);
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        events.add("local stats " + stats.width + "x" + stats.height + " video " + stats.videoBitrate + " audio " + stats.audioBitrate);
    }

    @Override
    public void onRemoteStreamStats(RemoteStreamStats stats) {
        events.add("remote stats " + stats.uid + " " + stats.width + "x" + stats.height + " video " + stats.videoBitrate + " audio " + stats.audioBitrate);
    }

    @Override
    public void onVolumeIndication(Map<String, Integer> volumes) {
        events.add("volumes " + volumes.keySet());
    }

    @Override
    public void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String source, boolean upload) {
        events.add("publish freeze " + (upload ? "up" : "down"));
    }

    @Override
    public void onRtcLag(String uid) {
        events.add("lag " + uid);
    }

    @Override
    public void onScreenCaptureStarted() {
        events.add("screen started");
    }

    @Override
    public void onScreenCapturePaused() {
        events.add("screen paused");
    }

    @Override
    public void onScreenCaptureResumed() {
        events.add("screen resumed");
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        events.add("screen stopped");
    }
}
