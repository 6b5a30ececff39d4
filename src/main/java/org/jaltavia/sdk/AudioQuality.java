package org.jaltavia.sdk;

/**
 * Local audio quality; the value is the audio bitrate in kbps that the engines encode with.
 */
public enum AudioQuality {
    BRTCAudioQualitySpeech(24),
    BRTCAudioQualityDefault(32),
    BRTCAudioQualityMusic(64);

    private final int value;

    AudioQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
