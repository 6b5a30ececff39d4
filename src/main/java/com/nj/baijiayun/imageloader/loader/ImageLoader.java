/*
 * Starts image loading: each with(context) call returns a new SingleConfig.ConfigBuilder for that
 * context, and nothing is kept here.
 */
package com.nj.baijiayun.imageloader.loader;

import android.content.Context;

import com.nj.baijiayun.imageloader.config.SingleConfig;

/**
 * Loads images into views: ImageLoader.with(context).url(..).into(view).
 */
public class ImageLoader {
    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }
}
