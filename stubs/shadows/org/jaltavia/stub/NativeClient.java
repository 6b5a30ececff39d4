package org.jaltavia.stub;

import com.baijiayun.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudUser;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native client of vloud_so: its session in a media room, the local streams added to it, and
 * the streams of the room's other users, which it receives as soon as they are published. Events
 * go to the client's observer on the media room's thread.
 */
final class NativeClient implements MediaRoom.Member {
    final long pointer;
    private final VloudClientObserver observer;
    String roomId;
    String userId;
    boolean joined;
    private long joinTime;
    private final Map<String, NativeStream> remoteStreams = new HashMap<>();
    private final Map<String, VloudUser> users = new HashMap<>();
    private final List<NativeStream> localStreams = new ArrayList<>();
    private ScheduledFuture<?> statsTask;
    private int statsIntervalMs;
    private long bytesSent;
    private long bytesReceived;

    NativeClient(VloudClientObserver observer) {
        this.observer = observer;
        this.pointer = NativeMedia.register(this);
    }

    synchronized void join(JoinConfig config, String token) {
        roomId = config.getRoomId();
        userId = config.getUserId();
        joinTime = System.currentTimeMillis();
        MediaRoom.join(roomId, userId, config.getCustomInfo(), token, this);
    }

    void leave() {
        synchronized (this) {
            if (joined) {
                MediaRoom.leave(roomId, userId, this);
                joined = false;
            }
            for (NativeStream stream : remoteStreams.values()) {
                stream.unsubscribe();
            }
            remoteStreams.clear();
            users.clear();
        }
        NativeMedia.log(Logging.Severity.LS_INFO, "vld_client", "Left room " + roomId);
    }

    synchronized void addStream(NativeStream stream) {
        if (!stream.remote) {
            stream.client = this;
            localStreams.add(stream);
        }
    }

    synchronized void removeStream(NativeStream stream) {
        if (stream.remote) {
            stream.unsubscribe();
        } else {
            stream.unpublish();
            stream.client = null;
            localStreams.remove(stream);
        }
    }

    synchronized void setStatistics(boolean enable, int intervalMs) {
        if (statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
        if (enable && intervalMs > 0) {
            statsIntervalMs = intervalMs;
            statsTask = MediaRoom.every(intervalMs, this::reportStatistics);
        }
    }

    void destroy() {
        leave();
        setStatistics(false, 0);
        NativeMedia.unregister(pointer);
    }

    private void reportStatistics() {
        List<NativeStream> streams;
        synchronized (this) {
            if (!joined) {
                return;
            }
            streams = new ArrayList<>(localStreams);
            streams.addAll(remoteStreams.values());
        }
        for (NativeStream stream : streams) {
            int[] stats = stream.statistics(statsIntervalMs);
            if (stats != null) {
                long bytes = (stats[3] + stats[4]) * (long) statsIntervalMs / 8;
                if (stream.remote) {
                    bytesReceived += bytes;
                } else {
                    bytesSent += bytes;
                }
                stream.observer.onStatistics(stream.javaStream, stats[0], stats[1], stats[2], stats[3], stats[4], 0);
            }
        }
        observer.onStatistics(0, 0, 0, bytesSent, bytesReceived);
    }

    @Override
    public void onJoinResult(int code) {
        long elapsed;
        synchronized (this) {
            joined = code == 0;
            elapsed = Math.max(1, System.currentTimeMillis() - joinTime);
        }
        NativeMedia.log(joined ? Logging.Severity.LS_INFO : Logging.Severity.LS_ERROR, "vld_client",
                joined ? "Joined room " + roomId + " as " + userId : "Join of room " + roomId + " refused: " + code);
        observer.onJoinRoom(joined ? elapsed : code);
    }

    @Override
    public void onUserJoined(String remoteUserId, String info) {
        VloudUser user = new VloudUser();
        ReflectionHelpers.setField(user, "userId", remoteUserId);
        ReflectionHelpers.setField(user, "nativeHandle", NativeMedia.register(new String[] {remoteUserId, info}));
        synchronized (this) {
            users.put(remoteUserId, user);
        }
        observer.onUserJoined(user);
    }

    @Override
    public void onUserLeft(String remoteUserId) {
        VloudUser user;
        synchronized (this) {
            user = users.remove(remoteUserId);
        }
        if (user != null) {
            observer.onUserLeft(user);
        }
    }

    @Override
    public void onPublished(MediaRoom.Publication publication) {
        NativeStream stream = NativeStream.subscribe(publication);
        synchronized (this) {
            remoteStreams.put(publication.userId, stream);
        }
        observer.onStreamAdded(stream.javaStream);
        stream.tellState(true);
    }

    @Override
    public void onUnpublished(MediaRoom.Publication publication) {
        NativeStream stream;
        synchronized (this) {
            stream = remoteStreams.get(publication.userId);
            if (stream == null || stream.publication != publication) {
                return;
            }
            remoteStreams.remove(publication.userId);
        }
        stream.unsubscribe();
        observer.onStreamRemoved(stream.javaStream);
    }

    @Override
    public void onPublicationChanged(MediaRoom.Publication publication) {
        NativeStream stream;
        synchronized (this) {
            stream = remoteStreams.get(publication.userId);
        }
        if (stream != null) {
            stream.tellState(false);
        }
    }
}
