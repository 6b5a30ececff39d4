/*
 * Implements both of the audio device module's error callbacks and writes each message to the
 * error log under one tag, prefixed by whether recording or playout failed.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

/**
 * Logs the audio device module's recording and playout errors.
 */
public class AudioErrorReporter implements JavaAudioDeviceModule.AudioRecordErrorCallback,
        JavaAudioDeviceModule.AudioTrackErrorCallback {
    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        LogUtil.e("AudioErrorReporter", "Audio record error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        LogUtil.e("AudioErrorReporter", "Audio track error: " + errorMessage);
    }
}
