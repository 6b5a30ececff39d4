package org.jaltavia.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets the system audio mode (AudioManager.MODE_*), which picks call or media volume.
 */
public class AudioModeManger {
    private final AudioManager audioManager;

    public AudioModeManger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioMode(int mode) {
        audioManager.setMode(mode);
    }
}
