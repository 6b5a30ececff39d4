/*
 * Holds the state the group class's parts share, keyed by EventKey in three ConcurrentHashMaps:
 * BehaviorSubjects for events, plain values, and queues. Subjects and queues are made on first
 * request, so a caller and a subscriber asking in either order get the same instance. The room is
 * null until the screen sets it after entering.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * The group class's router, made by its screen, which sets the room once it is entered.
 */
public class Router implements IRouter {
    private final Map<EventKey, BehaviorSubject<Object>> subjects = new ConcurrentHashMap<>();
    private final Map<EventKey, Object> values = new ConcurrentHashMap<>();
    private final Map<EventKey, ConcurrentLinkedQueue<?>> queues = new ConcurrentHashMap<>();
    private LiveRoom liveRoom;

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public Subject<Object> getSubjectByKey(EventKey key) {
        return subjects.computeIfAbsent(key, k -> BehaviorSubject.create());
    }

    @Override
    public <T> T getSubjectValueByKey(EventKey key, Class<T> clazz, T defaultValue) {
        // Asking for the value also makes the subject, and the default holds until something calls
        // onNext. A stored value of another type makes clazz.cast throw ClassCastException.
        Object value = subjects.computeIfAbsent(key, k -> BehaviorSubject.create()).getValue();
        return value == null ? defaultValue : clazz.cast(value);
    }

    @Override
    public <T> T getValueByKey(EventKey key, Class<T> clazz) {
        return getValueByKey(key, clazz, null);
    }

    @Override
    public <T> T getValueByKey(EventKey key, Class<T> clazz, T defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : clazz.cast(value);
    }

    @Override
    public void setValueByKey(EventKey key, Object value) {
        // ConcurrentHashMap refuses null values, so null is stored as the key's absence, and
        // getValueByKey then returns its default.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey key, Class<T> clazz) {
        // The cast is unchecked, and clazz only fixes T; whatever type the queue was first made
        // for, it is returned for any clazz.
        return (ConcurrentLinkedQueue<T>) queues.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<T>());
    }
}
