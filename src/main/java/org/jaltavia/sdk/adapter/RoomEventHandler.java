/*
 * Wraps an app's callbacks so that each event an engine raises is re-posted as one task to the
 * given handler and runs on that handler's thread. A Handler runs its tasks in posting order, so
 * the callbacks see events in the order the engine raised them, whatever thread raised them. The
 * engine's thread returns at once from each event; the app's code runs later.
 */
package org.jaltavia.sdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import org.jaltavia.sdk.EventCallbacks;
import org.jaltavia.sdk.VoiceVolumeInfo;
import org.jaltavia.sdk.stream.StatsSnapshot;

/**
 * Hands an engine's events, raised on its own threads, to the caller's callbacks on the handler's
 * (main) thread, in the order they were raised.
 */
public class RoomEventHandler extends EventCallbacks {
    /**
     * The app's callbacks run on this handler's looper thread.
     */
    private final Handler handler;
    private final EventCallbacks callbacks;

    public RoomEventHandler(Handler handler, EventCallbacks callbacks) {
        this.handler = handler;
        this.callbacks = callbacks;
    }

    @Override
    public void onEnterRoom(long result) {
        // The arguments are captured when the event is raised; the app sees them later, after the
        // engine has gone on.
        handler.post(() -> callbacks.onEnterRoom(result));
    }

    @Override
    public void onExitRoom(int reason) {
        handler.post(() -> callbacks.onExitRoom(reason));
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        handler.post(() -> callbacks.onError(errCode, errMsg, extraInfo));
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        handler.post(() -> callbacks.onRemoteUserEnterRoom(userId));
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        handler.post(() -> callbacks.onRemoteUserLeaveRoom(userId, reason));
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        handler.post(() -> callbacks.onUserAudioAvailable(userId, available));
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        handler.post(() -> callbacks.onUserVideoAvailable(userId, available));
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        handler.post(() -> callbacks.onFirstAudioFrame(userId));
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        handler.post(() -> callbacks.onFirstVideoFrame(userId, streamType, width, height));
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        handler.post(callbacks::onSendFirstLocalAudioFrame);
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        handler.post(() -> callbacks.onSendFirstLocalVideoFrame(streamType));
    }

    @Override
    public void onScreenCaptureStarted() {
        handler.post(callbacks::onScreenCaptureStarted);
    }

    @Override
    public void onScreenCapturePaused() {
        handler.post(callbacks::onScreenCapturePaused);
    }

    @Override
    public void onScreenCaptureResumed() {
        handler.post(callbacks::onScreenCaptureResumed);
    }

    @Override
    public void onStatistics(StatsSnapshot statistics) {
        // The same snapshot object is handed on, so if the engine changes it before the task runs,
        // the callback sees the changed values.
        handler.post(() -> callbacks.onStatistics(statistics));
    }

    @Override
    public void onUserVoiceVolume(ArrayList<VoiceVolumeInfo> userVolumes, int totalVolume) {
        // The volume list is also passed by reference, so the same rule applies to it as to the
        // snapshot.
        handler.post(() -> callbacks.onUserVoiceVolume(userVolumes, totalVolume));
    }
}
