/*
 * Takes each buffer the audio device module records and passes it to every added sink as 16-bit
 * PCM.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the audio device module's recorded samples to every registered sink.
 */
public class AudioSinkRegistry implements JavaAudioDeviceModule.SamplesReadyCallback {
    /**
     * Copy-on-write, so sinks can be added or removed while a buffer is being delivered; each
     * delivery walks a snapshot.
     */
    private final List<AudioSink> sinks = new CopyOnWriteArrayList<>();

    public void addSink(AudioSink sink) {
        sinks.add(sink);
    }

    public void removeSink(AudioSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        // Bytes divided by 2 bytes per sample, then by the channel count: 1920 bytes of stereo
        // give 480 frames.
        int frames = samples.getData().length / 2 / samples.getChannelCount();
        for (AudioSink sink : sinks) {
            sink.onData(ByteBuffer.wrap(samples.getData()), 16, samples.getSampleRate(), samples.getChannelCount(), frames);
        }
    }
}
