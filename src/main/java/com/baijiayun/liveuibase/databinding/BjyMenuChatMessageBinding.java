/*
 * Holds a layout whose root is itself a TextView and that needs no child lookups, so the binding
 * is just the typed root. inflate goes through R.layout.bjy_menu_chat_message and then bind, which
 * checks for null and casts.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

public final class BjyMenuChatMessageBinding {

    @NonNull
    private final TextView rootView;

    private BjyMenuChatMessageBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public View getRoot() {
        return getTypedRoot();
    }

    @NonNull
    public TextView getTypedRoot() {
        return rootView;
    }

    @NonNull
    public static BjyMenuChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyMenuChatMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters. When
        // attachToParent is true the parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.bjy_menu_chat_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyMenuChatMessageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BjyMenuChatMessageBinding((TextView) rootView);
    }
}
