/*
 * Binds a layout whose root is a single TextView, and exposes the same view object both as the
 * typed root and as the public textView field. inflate builds the view from
 * R.layout.bjy_menu_chat_opt and passes it to bind, which does no id lookup.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

public final class BjyMenuChatOptBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private BjyMenuChatOptBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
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
    public static BjyMenuChatOptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyMenuChatOptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the addView below attaches the root, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.bjy_menu_chat_opt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyMenuChatOptBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No findViewById is needed because the root is the text view. A root of any other type
        // fails here with ClassCastException.
        TextView textView = (TextView) rootView;

        return new BjyMenuChatOptBinding((TextView) rootView, textView);
    }
}
