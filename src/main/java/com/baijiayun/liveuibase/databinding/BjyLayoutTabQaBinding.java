/*
 * Wraps a tab layout that has a RelativeLayout root and exposes its tip view and text view as
 * final fields, so callers skip repeated lookups. inflate builds the tree from
 * R.layout.bjy_layout_tab_qa and hands it to bind. bind can also be called on an existing tree; it
 * finds each child by id and builds the holder only if both are present.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

public final class BjyLayoutTabQaBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View qaTabTip;

    @NonNull
    public final TextView qaTabTv;

    private BjyLayoutTabQaBinding(@NonNull RelativeLayout rootView, @NonNull View qaTabTip,
            @NonNull TextView qaTabTv) {
        this.rootView = rootView;
        this.qaTabTip = qaTabTip;
        this.qaTabTv = qaTabTv;
    }

    @NonNull
    public View getRoot() {
        return getTypedRoot();
    }

    @NonNull
    public RelativeLayout getTypedRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLayoutTabQaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLayoutTabQaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets its layout parameters, and attaching happens
        // separately below. A null parent therefore works unless attachToParent is true, in which
        // case addView on it throws.
        View root = inflater.inflate(R.layout.bjy_layout_tab_qa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLayoutTabQaBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error names the missing one
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path
        // with id still set.
        missingId: {
            id = R.id.qa_tab_tip;
            View qaTabTip = rootView.findViewById(id);
            if (qaTabTip == null) {
                break missingId;
            }

            id = R.id.qa_tab_tv;
            TextView qaTabTv = rootView.findViewById(id);
            if (qaTabTv == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout; otherwise this cast throws
            // ClassCastException instead of the missing-view error.
            return new BjyLayoutTabQaBinding((RelativeLayout) rootView, qaTabTip, qaTabTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
