package com.nj.baijiayun.imageloader.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nj.baijiayun.module_common.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One image load, run by Picasso: the image at url goes into the target view, with the
 * placeholder shown while it loads and when it fails.
 */
public class SingleConfig {
    private final Context context;
    private final String url;
    private final int placeholderResId;
    private final ImageView target;

    private SingleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        placeholderResId = builder.placeholderResId;
        target = builder.target;
    }

    private void show() {
        // Picasso takes a null path as "no image" but rejects an empty one.
        RequestCreator request = Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url);
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(target);
    }

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private int placeholderResId;
        private ImageView target;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * The app's default placeholder image.
         */
        public ConfigBuilder applyDefaultStyle() {
            placeholderResId = R.drawable.common_default_image;
            return this;
        }

        public void into(ImageView view) {
            target = view;
            new SingleConfig(this).show();
        }
    }
}
