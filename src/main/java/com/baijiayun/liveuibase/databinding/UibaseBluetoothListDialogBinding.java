/*
 * Wraps a layout whose FrameLayout root holds a single RecyclerView. inflate builds it, bind
 * checks that the RecyclerView exists and casts the root, and getRoot returns that FrameLayout.
 * Without the RecyclerView, bind throws with its resource name.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

public final class UibaseBluetoothListDialogBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child exposed; bind fails if no view has this ID.
     */
    @NonNull
    public final RecyclerView baseBluetoothRecyclerView;

    private UibaseBluetoothListDialogBinding(@NonNull FrameLayout rootView,
                                             @NonNull RecyclerView baseBluetoothRecyclerView) {
        this.rootView = rootView;
        this.baseBluetoothRecyclerView = baseBluetoothRecyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseBluetoothListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseBluetoothListDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; if attachToParent is true, the parent must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.uibase_bluetooth_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseBluetoothListDialogBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one ends in an exception naming its ID.
        int id;
        missingId:
        {
            id = R.id.base_bluetooth_recyclerView;
            RecyclerView baseBluetoothRecyclerView = rootView.findViewById(id);
            if (baseBluetoothRecyclerView == null) {
                break missingId;
            }

            // The FrameLayout cast runs after the lookup, so a root of another type throws
            // ClassCastException only once the RecyclerView has been found.
            return new UibaseBluetoothListDialogBinding((FrameLayout) rootView, baseBluetoothRecyclerView);
        }
        // Produces a name of the form package:id/base_bluetooth_recyclerView for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
