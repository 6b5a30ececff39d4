/*
 * Wraps the common toast layout: a ConstraintLayout root containing a RelativeLayout, a
 * LinearLayout, an image view and a text view. inflate builds the tree, and bind resolves the four
 * children by ID in a fixed order, throwing on the first one missing, before it casts the root.
 * getRoot returns that root, and the public fields give callers the children without further
 * lookups.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

/**
 * 通用Toast组件基础布局
 */
public final class UibaseCommonToastLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView baseCommonToastIcon;

    @NonNull
    public final LinearLayout baseCommonToastMainContainer;

    @NonNull
    public final RelativeLayout baseCommonToastShadowContainer;

    @NonNull
    public final TextView baseCommonToastText;

    /**
     * Only bind calls this private constructor, and bind checks each child first, so every
     * instance holds four non-null children.
     */
    private UibaseCommonToastLayoutBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatImageView baseCommonToastIcon,
                                           @NonNull LinearLayout baseCommonToastMainContainer,
                                           @NonNull RelativeLayout baseCommonToastShadowContainer,
                                           @NonNull TextView baseCommonToastText) {
        this.rootView = rootView;
        this.baseCommonToastIcon = baseCommonToastIcon;
        this.baseCommonToastMainContainer = baseCommonToastMainContainer;
        this.baseCommonToastShadowContainer = baseCommonToastShadowContainer;
        this.baseCommonToastText = baseCommonToastText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseCommonToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseCommonToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from that
        // parent; when attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.uibase_common_toast_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseCommonToastLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one ends in an exception naming its ID.
        int id;
        missingId:
        {
            // Order matters only for the error: with the icon and the text both missing, the
            // message names the icon.
            id = R.id.base_common_toast_icon;
            AppCompatImageView baseCommonToastIcon = rootView.findViewById(id);
            if (baseCommonToastIcon == null) {
                break missingId;
            }

            id = R.id.base_common_toast_main_container;
            LinearLayout baseCommonToastMainContainer = rootView.findViewById(id);
            if (baseCommonToastMainContainer == null) {
                break missingId;
            }

            id = R.id.base_common_toast_shadow_container;
            RelativeLayout baseCommonToastShadowContainer = rootView.findViewById(id);
            if (baseCommonToastShadowContainer == null) {
                break missingId;
            }

            id = R.id.base_common_toast_text;
            TextView baseCommonToastText = rootView.findViewById(id);
            if (baseCommonToastText == null) {
                break missingId;
            }

            // A root of another type fails this cast with ClassCastException after all four
            // lookups have succeeded.
            return new UibaseCommonToastLayoutBinding((ConstraintLayout) rootView,
                    baseCommonToastIcon, baseCommonToastMainContainer,
                    baseCommonToastShadowContainer, baseCommonToastText);
        }
        // id is still the ID of the failed lookup; getResourceName turns it into package:id/entry
        // form, for example ending in id/base_common_toast_text when only the text view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
