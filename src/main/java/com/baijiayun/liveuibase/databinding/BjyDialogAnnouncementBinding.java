/*
 * Holds typed references to the announcement dialog's views: a LinearLayout root, an exit image, a
 * FrameLayout, a ConstraintLayout and four TextViews. inflate builds the layout and hands its root
 * to bind, and callers holding an inflated view call bind directly. Both paths end in the private
 * constructor, so every public field is non-null once an instance exists. bind checks the seven
 * ids in the order of the fields and stops at the first one not found, throwing a
 * NullPointerException with that id's resource name.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

public final class BjyDialogAnnouncementBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView announcementExit;

    public final FrameLayout flAnnouncement;

    public final TextView tvAnnouncementEditButton;

    public final TextView tvAnnouncementEditCancel;

    /**
     * This field is typed as ConstraintLayout, so the view with id tv_announcement_edit_layout
     * must be one. Otherwise bind fails with ClassCastException rather than the missing-view
     * message.
     */
    public final ConstraintLayout tvAnnouncementEditLayout;

    public final TextView tvAnnouncementEditSend;

    public final TextView tvAnnouncementTitle;

    private BjyDialogAnnouncementBinding(LinearLayout rootView, AppCompatImageView announcementExit,
            FrameLayout flAnnouncement, TextView tvAnnouncementEditButton, TextView tvAnnouncementEditCancel,
            ConstraintLayout tvAnnouncementEditLayout, TextView tvAnnouncementEditSend,
            TextView tvAnnouncementTitle) {
        this.rootView = rootView;
        this.announcementExit = announcementExit;
        this.flAnnouncement = flAnnouncement;
        this.tvAnnouncementEditButton = tvAnnouncementEditButton;
        this.tvAnnouncementEditCancel = tvAnnouncementEditCancel;
        this.tvAnnouncementEditLayout = tvAnnouncementEditLayout;
        this.tvAnnouncementEditSend = tvAnnouncementEditSend;
        this.tvAnnouncementTitle = tvAnnouncementTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout's root for bind, while the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.bjy_dialog_announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the returned root is detached, and bind still
        // runs all its id checks.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogAnnouncementBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            id = R.id.announcement_exit;
            // findViewById also matches the root itself and searches all descendants, so the id
            // may sit at any depth.
            AppCompatImageView announcementExit = rootView.findViewById(id);
            if (announcementExit == null) {
                break missingId;
            }

            id = R.id.fl_announcement;
            FrameLayout flAnnouncement = rootView.findViewById(id);
            if (flAnnouncement == null) {
                break missingId;
            }

            id = R.id.tv_announcement_edit_button;
            TextView tvAnnouncementEditButton = rootView.findViewById(id);
            if (tvAnnouncementEditButton == null) {
                break missingId;
            }

            id = R.id.tv_announcement_edit_cancel;
            TextView tvAnnouncementEditCancel = rootView.findViewById(id);
            if (tvAnnouncementEditCancel == null) {
                break missingId;
            }

            id = R.id.tv_announcement_edit_layout;
            ConstraintLayout tvAnnouncementEditLayout = rootView.findViewById(id);
            if (tvAnnouncementEditLayout == null) {
                break missingId;
            }

            id = R.id.tv_announcement_edit_send;
            TextView tvAnnouncementEditSend = rootView.findViewById(id);
            if (tvAnnouncementEditSend == null) {
                break missingId;
            }

            id = R.id.tv_announcement_title;
            TextView tvAnnouncementTitle = rootView.findViewById(id);
            if (tvAnnouncementTitle == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout. Any other root throws
            // ClassCastException here, even when all seven children were found.
            return new BjyDialogAnnouncementBinding((LinearLayout) rootView, announcementExit, flAnnouncement,
                    tvAnnouncementEditButton, tvAnnouncementEditCancel, tvAnnouncementEditLayout,
                    tvAnnouncementEditSend, tvAnnouncementTitle);
        }
        // This line is reached only through a break, with id still set to the failed lookup.
        // getResourceName turns it into the package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
