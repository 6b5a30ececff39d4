/*
 * Binds the chat users dialog layout to typed fields: a LinearLayout root, a RecyclerView, a
 * RelativeLayout container, two TextViews and a second LinearLayout. inflate creates the views and
 * defers to bind. bind looks up the five ids in field order and either builds the holder or throws
 * a NullPointerException naming the first missing id. Fields are final and set only by the private
 * constructor, so one binding always points at one view tree.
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
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

public final class BjyDialogChatUsersBinding {
    private final LinearLayout rootView;

    /**
     * The RecyclerView is only located here; no adapter or layout manager is set on it in this
     * code.
     */
    public final RecyclerView dialogChatUserRecyclerView;

    public final RelativeLayout dialogPrivateChatContainer;

    public final TextView dialogPrivateChatStatusContent;

    public final TextView endPrivateChatBtn;

    public final LinearLayout noOnlineChat;

    private BjyDialogChatUsersBinding(LinearLayout rootView, RecyclerView dialogChatUserRecyclerView,
            RelativeLayout dialogPrivateChatContainer, TextView dialogPrivateChatStatusContent,
            TextView endPrivateChatBtn, LinearLayout noOnlineChat) {
        this.rootView = rootView;
        this.dialogChatUserRecyclerView = dialogChatUserRecyclerView;
        this.dialogPrivateChatContainer = dialogPrivateChatContainer;
        this.dialogPrivateChatStatusContent = dialogPrivateChatStatusContent;
        this.endPrivateChatBtn = endPrivateChatBtn;
        this.noOnlineChat = noOnlineChat;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogChatUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent argument only lends layout params here. The view joins the parent below only
        // when attachToParent is true, and a null parent with true fails at addView.
        View root = inflater.inflate(R.layout.bjy_dialog_chat_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogChatUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogChatUsersBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            // Lookups stop at the first absent id. If dialog_private_chat_container is missing,
            // the recycler lookup has already succeeded, id now holds the container's id, and the
            // later three lookups are never tried.
            id = R.id.dialog_chat_user_recycler_view;
            RecyclerView dialogChatUserRecyclerView = rootView.findViewById(id);
            if (dialogChatUserRecyclerView == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_container;
            RelativeLayout dialogPrivateChatContainer = rootView.findViewById(id);
            if (dialogPrivateChatContainer == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_status_content;
            TextView dialogPrivateChatStatusContent = rootView.findViewById(id);
            if (dialogPrivateChatStatusContent == null) {
                break missingId;
            }

            id = R.id.end_private_chat_btn;
            TextView endPrivateChatBtn = rootView.findViewById(id);
            if (endPrivateChatBtn == null) {
                break missingId;
            }

            id = R.id.no_online_chat;
            LinearLayout noOnlineChat = rootView.findViewById(id);
            if (noOnlineChat == null) {
                break missingId;
            }

            // This is reached only when all five lookups returned views; the root cast needs a
            // LinearLayout.
            return new BjyDialogChatUsersBinding((LinearLayout) rootView, dialogChatUserRecyclerView,
                    dialogPrivateChatContainer, dialogPrivateChatStatusContent, endPrivateChatBtn, noOnlineChat);
        }
        // A missing id ends here rather than returning null, so callers never receive a partly
        // bound holder.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
