package com.baijiayun.audio;

import android.content.Context;
import android.media.AudioFormat;

import com.baijiayun.CalledByNative;

/**
 * Stand-in for the WebRTC fork's Java audio device module over this stand-in's device, which has
 * the built-in echo canceller and noise suppressor. Its microphone records silence: while the
 * native side has recording started, a 10 ms buffer of 48 kHz mono 16-bit samples goes to the
 * samples callback every 10 ms.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    private static final int SAMPLE_RATE = 48000;

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static class Builder {
        private SamplesReadyCallback samplesReadyCallback;
        private boolean useHardwareAcousticEchoCanceler;
        private boolean useHardwareNoiseSuppressor;
        private boolean useHardwareAutomaticGainControl;

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            this.samplesReadyCallback = callback;
            return this;
        }

        /**
         * Ignored, as is the track error callback; WebRTC's module keeps them and reports
         * recording and playout failures to them.
         */
        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            this.useHardwareAcousticEchoCanceler = use && isBuiltInAcousticEchoCancelerSupported();
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            this.useHardwareNoiseSuppressor = use && isBuiltInNoiseSuppressorSupported();
            return this;
        }

        public Builder setUseHardwareAutomaticGainControl(boolean use) {
            this.useHardwareAutomaticGainControl = use;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    /**
     * The context is ignored here; WebRTC's builder keeps it and uses it to reach the system audio
     * manager.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    /**
     * Fixed true here, as is the noise suppressor check; WebRTC's answer depends on the device's
     * audio effects.
     */
    public static boolean isBuiltInAcousticEchoCancelerSupported() {
        return true;
    }

    public static boolean isBuiltInNoiseSuppressorSupported() {
        return true;
    }

    private final SamplesReadyCallback samplesReadyCallback;
    final boolean useHardwareAcousticEchoCanceler;
    final boolean useHardwareNoiseSuppressor;
    final boolean useHardwareAutomaticGainControl;
    /** A plain thread, which the host's reset of loopers between tests leaves running. */
    private Thread recordThread;

    private void record() {
        while (!Thread.currentThread().isInterrupted()) {
            if (samplesReadyCallback != null) {
                samplesReadyCallback.onWebRtcAudioRecordSamplesReady(
                        new AudioSamples(AudioFormat.ENCODING_PCM_16BIT, 1, SAMPLE_RATE, new byte[SAMPLE_RATE / 100 * 2]));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private JavaAudioDeviceModule(Builder builder) {
        this.samplesReadyCallback = builder.samplesReadyCallback;
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
        this.useHardwareAutomaticGainControl = builder.useHardwareAutomaticGainControl;
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        // Not a native pointer here, only the identity hash; WebRTC's module creates a native
        // audio device module and returns its address.
        return System.identityHashCode(this);
    }

    @CalledByNative
    public synchronized void startRecording() {
        if (recordThread == null) {
            recordThread = new Thread(this::record, "AudioRecord");
            recordThread.start();
        }
    }

    @CalledByNative
    public synchronized void stopRecording() {
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
    }
}
