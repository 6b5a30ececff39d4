/*
 * Carries the processing switches and the Opus bandwidth of the local stream, with every switch on
 * except the AEC dump, and prints them all as one short bracketed line.
 */
package org.jaltavia.sdk.config;

/**
 * Audio processing and encoding of the local stream.
 */
public class AudioConfig {
    public enum AudioCodec {
        OPUS
    }

    public boolean highpassFilter = true;
    public boolean noiseSuppression = true;
    public boolean echoCancellation = true;
    public boolean autoGainControl = true;
    public boolean delayAgnosticAec = true;
    public boolean aecDumpEnabled = false;
    /**
     * In kbps, as toString prints it: the defaults show as OPUS@32kbps.
     */
    public int bandwidth = 32;
    public AudioCodec codec = AudioCodec.OPUS;

    @Override
    public String toString() {
        return "[aec=" + echoCancellation + ", ns=" + noiseSuppression + ", agc=" + autoGainControl
                + ", hpf=" + highpassFilter + ", daaec=" + delayAgnosticAec + ", dump=" + aecDumpEnabled
                + ", " + codec + "@" + bandwidth + "kbps]";
    }
}
