/*
 * Wraps the share room dialog layout, exposing its LinearLayout root and one RecyclerView. inflate
 * creates the view and calls bind. bind finds the recycler by id lp_dialog_share_recycler and
 * builds the holder, or throws a NullPointerException naming that id when it is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

public final class BjyDialogShareRoomBinding {
    private final LinearLayout rootView;

    public final RecyclerView lpDialogShareRecycler;

    private BjyDialogShareRoomBinding(LinearLayout rootView, RecyclerView lpDialogShareRecycler) {
        this.rootView = rootView;
        this.lpDialogShareRecycler = lpDialogShareRecycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogShareRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the LinearLayout root, not the parent, goes to bind; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.bjy_dialog_share_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogShareRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogShareRoomBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            id = R.id.lp_dialog_share_recycler;
            RecyclerView lpDialogShareRecycler = rootView.findViewById(id);
            if (lpDialogShareRecycler == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new BjyDialogShareRoomBinding((LinearLayout) rootView, lpDialogShareRecycler);
        }
        // With only one lookup, id here can only be lp_dialog_share_recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
