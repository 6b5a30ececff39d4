package org.jaltavia.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the RTC media servers that both engines reach (the native client's and TRTC's
 * cloud), which can't be had here: one in-process room per room id, all run on one server thread.
 * A user joins with a token (none: refused, code -2001), publishes one stream whose audio and video
 * can each be switched, and every other user of the room hears of users and streams coming, going
 * and changing, and can receive a stream's frames (blank: only their time; the receiver sizes them
 * by the layer it takes). The report server behind the engines' report channels keeps the messages
 * of each report group.
 */
public final class MediaRoom {
    public static final int ERR_TOKEN = -2001;

    /**
     * A user's client as the server sees it. Calls come on the server thread.
     */
    public interface Member {
        /** 0 when joined, else the error code. */
        void onJoinResult(int code);

        void onUserJoined(String userId, String info);

        void onUserLeft(String userId);

        void onPublished(Publication publication);

        void onUnpublished(Publication publication);

        /** The publication's audio, video or layers changed. */
        void onPublicationChanged(Publication publication);
    }

    public interface Receiver {
        void onFrame(Publication publication, long timestampNs);
    }

    /**
     * A published stream. Its publisher sets the fields and calls changed(); layers are
     * {width, height, kbps}, the main one first.
     */
    public static final class Publication {
        public final String userId;
        public final String streamId;
        public volatile boolean audio;
        public volatile boolean video;
        public volatile int[][] layers;
        public volatile int fps;
        public volatile int audioKbps;
        public volatile int rotation;
        private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

        public Publication(String userId, String streamId) {
            this.userId = userId;
            this.streamId = streamId;
        }

        public void addReceiver(Receiver receiver) {
            receivers.add(receiver);
        }

        public void removeReceiver(Receiver receiver) {
            receivers.remove(receiver);
        }

        /** Sends one frame to every receiver, when the video is on. */
        public void sendFrame(long timestampNs) {
            if (video) {
                SERVER.execute(() -> {
                    for (Receiver receiver : receivers) {
                        receiver.onFrame(this, timestampNs);
                    }
                });
            }
        }
    }

    private static final ScheduledExecutorService SERVER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "media-room");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, MediaRoom> ROOMS = new HashMap<>();
    private static final Map<String, List<String>> REPORTS = new HashMap<>();

    private final String roomId;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> infos = new HashMap<>();
    private final Map<String, Publication> publications = new LinkedHashMap<>();

    private MediaRoom(String roomId) {
        this.roomId = roomId;
    }

    /** Runs a task on the server thread every period, from one period on. */
    public static ScheduledFuture<?> every(long periodMs, Runnable task) {
        return SERVER.scheduleAtFixedRate(task, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Joins a user to a room; the user hears of the users and streams already there. A user who
     * joins again replaces the earlier session.
     */
    public static void join(String roomId, String userId, String info, String token, Member member) {
        SERVER.execute(() -> {
            if (token == null || token.isEmpty()) {
                member.onJoinResult(ERR_TOKEN);
                return;
            }
            MediaRoom old = ROOMS.get(roomId);
            if (old != null && old.members.containsKey(userId)) {
                old.remove(userId);
            }
            MediaRoom room = ROOMS.computeIfAbsent(roomId, MediaRoom::new);
            member.onJoinResult(0);
            for (Map.Entry<String, Member> other : room.members.entrySet()) {
                member.onUserJoined(other.getKey(), room.infos.get(other.getKey()));
                other.getValue().onUserJoined(userId, info);
            }
            for (Publication publication : room.publications.values()) {
                member.onPublished(publication);
            }
            room.members.put(userId, member);
            room.infos.put(userId, info);
        });
    }

    public static void leave(String roomId, String userId, Member member) {
        SERVER.execute(() -> {
            MediaRoom room = ROOMS.get(roomId);
            if (room != null && room.members.get(userId) == member) {
                room.remove(userId);
            }
        });
    }

    /** Publishes the user's stream, or tells the others that it changed when it is published already. */
    public static void publish(String roomId, Publication publication) {
        SERVER.execute(() -> {
            MediaRoom room = ROOMS.get(roomId);
            if (room == null || !room.members.containsKey(publication.userId)) {
                return;
            }
            boolean changed = room.publications.put(publication.userId, publication) == publication;
            for (Member other : room.others(publication.userId)) {
                if (changed) {
                    other.onPublicationChanged(publication);
                } else {
                    other.onPublished(publication);
                }
            }
        });
    }

    public static void unpublish(String roomId, Publication publication) {
        SERVER.execute(() -> {
            MediaRoom room = ROOMS.get(roomId);
            if (room != null && room.publications.remove(publication.userId, publication)) {
                for (Member other : room.others(publication.userId)) {
                    other.onUnpublished(publication);
                }
            }
        });
    }

    public static void report(String groupId, String message) {
        SERVER.execute(() -> REPORTS.computeIfAbsent(groupId, g -> new ArrayList<>()).add(message));
    }

    /** The messages the report server got for a group so far. */
    public static List<String> reports(String groupId) {
        try {
            return SERVER.submit(() -> new ArrayList<>(REPORTS.getOrDefault(groupId, new ArrayList<>()))).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void remove(String userId) {
        members.remove(userId);
        infos.remove(userId);
        Publication publication = publications.remove(userId);
        for (Member other : others(userId)) {
            if (publication != null) {
                other.onUnpublished(publication);
            }
            other.onUserLeft(userId);
        }
        if (members.isEmpty()) {
            ROOMS.remove(roomId);
        }
    }

    private List<Member> others(String userId) {
        List<Member> others = new ArrayList<>();
        for (Map.Entry<String, Member> entry : members.entrySet()) {
            if (!entry.getKey().equals(userId)) {
                others.add(entry.getValue());
            }
        }
        return others;
    }
}
