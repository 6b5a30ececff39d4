package com.baijiahulian.common.cropperv2;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's image picker and cropper (a gallery and camera screen), which no
 * registry serves: the images picked are the files that a test or example names with pick(...),
 * handed back uncropped, as many as the caller allows; with none named the pick is cancelled.
 */
public class BJCommonImageCropHelper {
    private static final List<String> picks = new ArrayList<>();

    /**
     * The files the user picks in the next picker, in order.
     */
    public static void pick(String... paths) {
        picks.clear();
        picks.addAll(Arrays.asList(paths));
    }

    /**
     * The user picks the named files, maxCount at most; each goes to onCrop (original and target
     * path alike).
     */
    public static void openImageMulti(Context context, int maxCount, ThemeConfig themeConfig, Callback callback) {
        List<String> picked = new ArrayList<>(picks.subList(0, Math.max(0, Math.min(maxCount, picks.size()))));
        picks.clear();
        if (picked.isEmpty()) {
            callback.onCancel("No image picked");
        }
        for (String path : picked) {
            callback.onCrop(path, path);
        }
    }

    public interface Callback {
        void onCancel(@Nullable String message);

        void onCrop(@Nullable String originPath, @Nullable String targetPath);

        void onCompose(@Nullable String message, @Nullable List<String> imgPaths);
    }
}
