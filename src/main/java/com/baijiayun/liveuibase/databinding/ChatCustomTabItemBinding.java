/*
 * Holds the views of a chat tab item: a FrameLayout root with a label TextView and a red tip
 * TextView. inflate creates the tree from R.layout.chat_custom_tab_item without attaching it, adds
 * it to the parent if asked, and passes it to bind. bind finds both children by id and fails with
 * a message naming the first one that is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

public final class ChatCustomTabItemBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView itemChatTv;

    @NonNull
    public final TextView itemRedTipTv;

    private ChatCustomTabItemBinding(@NonNull FrameLayout rootView, @NonNull TextView itemChatTv,
            @NonNull TextView itemRedTipTv) {
        this.rootView = rootView;
        this.itemChatTv = itemChatTv;
        this.itemRedTipTv = itemRedTipTv;
    }

    @NonNull
    public View getRoot() {
        return getTypedRoot();
    }

    @NonNull
    public FrameLayout getTypedRoot() {
        return rootView;
    }

    @NonNull
    public static ChatCustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatCustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take the parent's layout
        // parameters, while attachment stays under the attachToParent flag.
        View root = inflater.inflate(R.layout.chat_custom_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatCustomTabItemBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error names the missing one
        int id;
        // Lookups run in field order. For example, if only item_red_tip_tv is absent, the first
        // lookup succeeds, id then holds R.id.item_red_tip_tv, and the break reaches the throw
        // with that name.
        missingId: {
            id = R.id.item_chat_tv;
            TextView itemChatTv = rootView.findViewById(id);
            if (itemChatTv == null) {
                break missingId;
            }

            id = R.id.item_red_tip_tv;
            TextView itemRedTipTv = rootView.findViewById(id);
            if (itemRedTipTv == null) {
                break missingId;
            }

            return new ChatCustomTabItemBinding((FrameLayout) rootView, itemChatTv, itemRedTipTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
