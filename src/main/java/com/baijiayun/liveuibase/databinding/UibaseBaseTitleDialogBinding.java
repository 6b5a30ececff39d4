/*
 * Wraps the titled dialog layout, a ConstraintLayout root holding a title text, a close image
 * view, a divider line and a FrameLayout. inflate produces the view tree, and bind casts the root
 * and then resolves the four children by ID, throwing on the first one missing. The root is stored
 * twice, as the private rootView returned by getRoot and as the public baseDialogRoot, and both
 * are the same object.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

/**
 * 带title的通用Dialog 组件基础布局
 */
public final class UibaseBaseTitleDialogBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not found by ID: bind fills it with the root view, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout baseDialogRoot;

    @NonNull
    public final AppCompatImageView baseDialogTitleCloseIv;

    @NonNull
    public final FrameLayout baseDialogTitleContentContainer;

    @NonNull
    public final View baseDialogTitleDividerLine;

    @NonNull
    public final TextView baseDialogTitleText;

    private UibaseBaseTitleDialogBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout baseDialogRoot, @NonNull AppCompatImageView baseDialogTitleCloseIv,
                                         @NonNull FrameLayout baseDialogTitleContentContainer,
                                         @NonNull View baseDialogTitleDividerLine, @NonNull TextView baseDialogTitleText) {
        this.rootView = rootView;
        this.baseDialogRoot = baseDialogRoot;
        this.baseDialogTitleCloseIv = baseDialogTitleCloseIv;
        this.baseDialogTitleContentContainer = baseDialogTitleContentContainer;
        this.baseDialogTitleDividerLine = baseDialogTitleDividerLine;
        this.baseDialogTitleText = baseDialogTitleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseBaseTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseBaseTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout params without attaching; a true attachToParent needs a
        // non-null parent for the addView call.
        View root = inflater.inflate(R.layout.uibase_base_title_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseBaseTitleDialogBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one ends in an exception naming its ID.
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails at
            // once with ClassCastException and never reaches the missing-view message.
            ConstraintLayout baseDialogRoot = (ConstraintLayout) rootView;

            // Lookups run in this order; if both the close icon and the title text are missing,
            // only the close icon's ID is reported.
            id = R.id.base_dialog_title_close_iv;
            AppCompatImageView baseDialogTitleCloseIv = rootView.findViewById(id);
            if (baseDialogTitleCloseIv == null) {
                break missingId;
            }

            id = R.id.base_dialog_title_content_container;
            FrameLayout baseDialogTitleContentContainer = rootView.findViewById(id);
            if (baseDialogTitleContentContainer == null) {
                break missingId;
            }

            id = R.id.base_dialog_title_divider_line;
            View baseDialogTitleDividerLine = rootView.findViewById(id);
            if (baseDialogTitleDividerLine == null) {
                break missingId;
            }

            id = R.id.base_dialog_title_text;
            TextView baseDialogTitleText = rootView.findViewById(id);
            if (baseDialogTitleText == null) {
                break missingId;
            }

            return new UibaseBaseTitleDialogBinding((ConstraintLayout) rootView, baseDialogRoot,
                    baseDialogTitleCloseIv, baseDialogTitleContentContainer,
                    baseDialogTitleDividerLine, baseDialogTitleText);
        }
        // id is the ID of the lookup that returned null, turned into its package:id/entry resource
        // name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
