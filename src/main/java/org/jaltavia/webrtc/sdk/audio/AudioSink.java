package org.jaltavia.webrtc.sdk.audio;

import java.nio.ByteBuffer;

/**
 * Receives recorded audio: 16-bit PCM samples with their format.
 */
public interface AudioSink {
    void onData(ByteBuffer data, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);
}
