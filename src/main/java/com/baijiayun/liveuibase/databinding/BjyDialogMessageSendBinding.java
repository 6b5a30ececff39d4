/*
 * Gives typed handles to the message send dialog: a LinearLayout root holding an EditText, three
 * AppCompatImageViews, a TextView, several layout containers, a horizontal scroll view and two
 * views typed only as View. Both inflate methods inflate the layout and finish in bind; bind may
 * also be given a root inflated elsewhere. bind resolves twelve ids in field order. Each step
 * either keeps the found view or breaks out to throw a NullPointerException that names the missing
 * id, so a constructed binding has every field set.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

public final class BjyDialogMessageSendBinding {
    private final LinearLayout rootView;

    /**
     * This is typed as plain View, so any widget with id dialog_divider_line passes the lookup;
     * the same holds for dialogIntervalLine.
     */
    public final View dialogDividerLine;

    public final View dialogIntervalLine;

    public final AppCompatImageView dialogMessageEmoji;

    public final AppCompatImageView dialogMessageSendBtn;

    public final RelativeLayout dialogMessageSendContainer;

    public final FrameLayout dialogMessageSendEmoji;

    /**
     * This is the only EditText in the binding. The view under id dialog_message_send_et must be
     * an EditText or a subclass, or the assignment in bind throws ClassCastException.
     */
    public final EditText dialogMessageSendEt;

    public final AppCompatImageView dialogMessageSendPic;

    public final TextView dialogPrivateChatBtn;

    public final FrameLayout dialogPrivateChatUsers;

    public final LinearLayout dialogQuickReplyContainer;

    public final HorizontalScrollView dialogQuickReplySclv;

    private BjyDialogMessageSendBinding(LinearLayout rootView, View dialogDividerLine, View dialogIntervalLine,
            AppCompatImageView dialogMessageEmoji, AppCompatImageView dialogMessageSendBtn,
            RelativeLayout dialogMessageSendContainer, FrameLayout dialogMessageSendEmoji, EditText dialogMessageSendEt,
            AppCompatImageView dialogMessageSendPic, TextView dialogPrivateChatBtn,
            FrameLayout dialogPrivateChatUsers, LinearLayout dialogQuickReplyContainer,
            HorizontalScrollView dialogQuickReplySclv) {
        this.rootView = rootView;
        this.dialogDividerLine = dialogDividerLine;
        this.dialogIntervalLine = dialogIntervalLine;
        this.dialogMessageEmoji = dialogMessageEmoji;
        this.dialogMessageSendBtn = dialogMessageSendBtn;
        this.dialogMessageSendContainer = dialogMessageSendContainer;
        this.dialogMessageSendEmoji = dialogMessageSendEmoji;
        this.dialogMessageSendEt = dialogMessageSendEt;
        this.dialogMessageSendPic = dialogMessageSendPic;
        this.dialogPrivateChatBtn = dialogPrivateChatBtn;
        this.dialogPrivateChatUsers = dialogPrivateChatUsers;
        this.dialogQuickReplyContainer = dialogQuickReplyContainer;
        this.dialogQuickReplySclv = dialogQuickReplySclv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate's result as the layout root. With true the inflater would
        // return the parent instead, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.bjy_dialog_message_send, parent, false);
        // Attaching happens before bind, so if a child is missing, the root is already in the
        // parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogMessageSendBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            // Order matters only for the message: the first absent id in this sequence is the one
            // reported, even if later ones are also absent.
            id = R.id.dialog_divider_line;
            View dialogDividerLine = rootView.findViewById(id);
            if (dialogDividerLine == null) {
                break missingId;
            }

            id = R.id.dialog_interval_line;
            View dialogIntervalLine = rootView.findViewById(id);
            if (dialogIntervalLine == null) {
                break missingId;
            }

            id = R.id.dialog_message_emoji;
            // findViewById is generic, so a view of the wrong class is cast at this assignment and
            // throws ClassCastException instead of taking the missing-id path.
            AppCompatImageView dialogMessageEmoji = rootView.findViewById(id);
            if (dialogMessageEmoji == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_btn;
            AppCompatImageView dialogMessageSendBtn = rootView.findViewById(id);
            if (dialogMessageSendBtn == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_container;
            RelativeLayout dialogMessageSendContainer = rootView.findViewById(id);
            if (dialogMessageSendContainer == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_emoji;
            FrameLayout dialogMessageSendEmoji = rootView.findViewById(id);
            if (dialogMessageSendEmoji == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_et;
            EditText dialogMessageSendEt = rootView.findViewById(id);
            if (dialogMessageSendEt == null) {
                break missingId;
            }

            id = R.id.dialog_message_send_pic;
            AppCompatImageView dialogMessageSendPic = rootView.findViewById(id);
            if (dialogMessageSendPic == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_btn;
            TextView dialogPrivateChatBtn = rootView.findViewById(id);
            if (dialogPrivateChatBtn == null) {
                break missingId;
            }

            id = R.id.dialog_private_chat_users;
            FrameLayout dialogPrivateChatUsers = rootView.findViewById(id);
            if (dialogPrivateChatUsers == null) {
                break missingId;
            }

            id = R.id.dialog_quick_reply_container;
            LinearLayout dialogQuickReplyContainer = rootView.findViewById(id);
            if (dialogQuickReplyContainer == null) {
                break missingId;
            }

            id = R.id.dialog_quick_reply_sclv;
            HorizontalScrollView dialogQuickReplySclv = rootView.findViewById(id);
            if (dialogQuickReplySclv == null) {
                break missingId;
            }

            // All twelve children were found at this point; the root cast needs a LinearLayout, or
            // ClassCastException is thrown here.
            return new BjyDialogMessageSendBinding((LinearLayout) rootView, dialogDividerLine, dialogIntervalLine,
                    dialogMessageEmoji, dialogMessageSendBtn, dialogMessageSendContainer, dialogMessageSendEmoji,
                    dialogMessageSendEt, dialogMessageSendPic, dialogPrivateChatBtn, dialogPrivateChatUsers,
                    dialogQuickReplyContainer, dialogQuickReplySclv);
        }
        // id is the one set just before the break. For example, it is dialog_message_send_btn when
        // that button is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
