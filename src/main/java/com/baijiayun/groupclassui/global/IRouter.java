package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.subjects.Subject;

/**
 * What the group class's parts share: the room, and by EventKey subjects (events that keep their
 * last value), values and queues.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    Subject<Object> getSubjectByKey(EventKey key);

    /**
     * The subject's last value, or the default before any.
     */
    <T> T getSubjectValueByKey(EventKey key, Class<T> clazz, T defaultValue);

    <T> T getValueByKey(EventKey key, Class<T> clazz);

    <T> T getValueByKey(EventKey key, Class<T> clazz, T defaultValue);

    /**
     * Sets the value; null removes it.
     */
    void setValueByKey(EventKey key, Object value);

    <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey key, Class<T> clazz);
}
