/*
 * Wraps a small layout whose LinearLayout root holds one AppCompatImageView. inflate builds it,
 * bind checks that the image view exists and casts the root, and getRoot returns that root. A
 * missing image view ends bind with an exception naming its ID.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

public final class UibaseBluetoothDividerBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child this class exposes; bind fails without it.
     */
    @NonNull
    public final AppCompatImageView windowCourseWareLoading;

    private UibaseBluetoothDividerBinding(@NonNull LinearLayout rootView,
                                          @NonNull AppCompatImageView windowCourseWareLoading) {
        this.rootView = rootView;
        this.windowCourseWareLoading = windowCourseWareLoading;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseBluetoothDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseBluetoothDividerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null, since the root is added to it by
        // addView after inflating.
        View root = inflater.inflate(R.layout.uibase_bluetooth_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseBluetoothDividerBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one ends in an exception naming its ID.
        int id;
        missingId:
        {
            id = R.id.window_course_ware_loading;
            AppCompatImageView windowCourseWareLoading = rootView.findViewById(id);
            if (windowCourseWareLoading == null) {
                break missingId;
            }

            // The root cast runs only after the child lookup succeeds, so a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new UibaseBluetoothDividerBinding((LinearLayout) rootView, windowCourseWareLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
