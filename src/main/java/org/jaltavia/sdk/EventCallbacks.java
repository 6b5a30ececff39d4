package org.jaltavia.sdk;

import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.stream.StatsSnapshot;

/**
 * The room and media events an engine reports to its caller; a caller overrides those it needs.
 * Callbacks arrive on the main thread.
 */
public abstract class EventCallbacks {
    /**
     * Lets an app process each captured frame before it is encoded.
     */
    public interface FrameListener {
        void onGLContextCreated();

        void onGLContextDestroyed();

        void onProcessVideoFrame(ExtVideoFrame in, ExtVideoFrame out);
    }

    /**
     * A result above 0 is the time the join took in ms; below 0 it is the error code of a failed
     * join.
     */
    public void onEnterRoom(long result) {}

    public void onExitRoom(int reason) {}

    public void onError(int errCode, String errMsg, Bundle extraInfo) {}

    public void onConnectionLost() {}

    public void onConnectionRecovery() {}

    public void onTryToReconnect() {}

    public void onRemoteUserEnterRoom(String userId) {}

    public void onRemoteUserLeaveRoom(String userId, int reason) {}

    public void onUserAudioAvailable(String userId, boolean available) {}

    public void onUserVideoAvailable(String userId, boolean available) {}

    public void onUserSubStreamAvailable(String userId, boolean available) {}

    public void onFirstAudioFrame(String userId) {}

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {}

    public void onSendFirstLocalAudioFrame() {}

    public void onSendFirstLocalVideoFrame(int streamType) {}

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {}

    public void onRecvSEIMsg(String userId, byte[] data) {}

    public void onScreenCaptureStarted() {}

    public void onScreenCapturePaused() {}

    public void onScreenCaptureResumed() {}

    public void onScreenCaptureStoped(int reason) {}

    public void onStatistics(StatsSnapshot statistics) {}

    public void onUserVoiceVolume(ArrayList<VoiceVolumeInfo> userVolumes, int totalVolume) {}
}
