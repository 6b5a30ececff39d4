/*
 * Small static helpers that clip a view to rounded corners, play a raw sound and read the app's
 * label.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.graphics.Outline;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewOutlineProvider;

public class BaseUIUtils {

    /**
     * Clips the view to a rectangle with round corners of the radius.
     */
    public static void setRoundCorner(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read on each outline query, so the corners follow the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow; the content isn't clipped.
        view.setClipToOutline(true);
    }

    /**
     * Plays the raw sound once it is loaded; the caller releases the pool.
     */
    public static SoundPool playAudio(Context context, int rawRes) {
        SoundPool soundPool = new SoundPool.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
        // Set before load so the sound plays as soon as loading completes, at full volume on both
        // sides, priority 0, no loop and normal rate.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> pool.play(soundId, 1, 1, 0, 0, 1));
        soundPool.load(context, rawRes, 1);
        return soundPool;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
