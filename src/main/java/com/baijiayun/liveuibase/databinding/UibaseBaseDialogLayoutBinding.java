/*
 * Wraps the common dialog layout, whose root must itself be a RelativeLayout. inflate creates the
 * view tree, and bind walks nine child IDs in a fixed order, stopping at the first missing one and
 * throwing with that ID's resource name. When all are present, bind casts the root and stores it
 * twice: as the private root returned by getRoot and as the public bjyscCommonDialogRootContainer
 * field, so both refer to one object. Callers then reach the text, icon and button views through
 * the public fields; the class holds no other state.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

/**
 * 通用 Dialog 组件基础布局
 */
public final class UibaseBaseDialogLayoutBinding {
    /**
     * Same object as bjyscCommonDialogRootContainer, and the value getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bjyscBaseDialogButtonContainer;

    @NonNull
    public final ImageView bjyscBaseDialogIcon;

    @NonNull
    public final TextView bjyscBaseDialogMainDisplay;

    @NonNull
    public final RelativeLayout bjyscBaseDialogMainDisplayContainer;

    /**
     * Typed as StateTextView, like the blue positive button, while the red positive button is a
     * plain TextView; StateTextView members are available only on these two fields.
     */
    @NonNull
    public final StateTextView bjyscBaseDialogNegative;

    @NonNull
    public final StateTextView bjyscBaseDialogPositiveBlue;

    @NonNull
    public final TextView bjyscBaseDialogPositiveRed;

    @NonNull
    public final TextView bjyscBaseDialogShowStudyReport;

    @NonNull
    public final TextView bjyscBaseDialogSubtitle;

    /**
     * Not looked up by ID: bind assigns the root view itself here, so this is never a child of the
     * layout.
     */
    @NonNull
    public final RelativeLayout bjyscCommonDialogRootContainer;

    /**
     * Stores references only; every check happens in bind, which is the sole caller of this
     * private constructor.
     */
    private UibaseBaseDialogLayoutBinding(@NonNull RelativeLayout rootView,
                                          @NonNull RelativeLayout bjyscBaseDialogButtonContainer, @NonNull ImageView bjyscBaseDialogIcon,
                                          @NonNull TextView bjyscBaseDialogMainDisplay,
                                          @NonNull RelativeLayout bjyscBaseDialogMainDisplayContainer,
                                          @NonNull StateTextView bjyscBaseDialogNegative,
                                          @NonNull StateTextView bjyscBaseDialogPositiveBlue, @NonNull TextView bjyscBaseDialogPositiveRed,
                                          @NonNull TextView bjyscBaseDialogShowStudyReport, @NonNull TextView bjyscBaseDialogSubtitle,
                                          @NonNull RelativeLayout bjyscCommonDialogRootContainer) {
        this.rootView = rootView;
        this.bjyscBaseDialogButtonContainer = bjyscBaseDialogButtonContainer;
        this.bjyscBaseDialogIcon = bjyscBaseDialogIcon;
        this.bjyscBaseDialogMainDisplay = bjyscBaseDialogMainDisplay;
        this.bjyscBaseDialogMainDisplayContainer = bjyscBaseDialogMainDisplayContainer;
        this.bjyscBaseDialogNegative = bjyscBaseDialogNegative;
        this.bjyscBaseDialogPositiveBlue = bjyscBaseDialogPositiveBlue;
        this.bjyscBaseDialogPositiveRed = bjyscBaseDialogPositiveRed;
        this.bjyscBaseDialogShowStudyReport = bjyscBaseDialogShowStudyReport;
        this.bjyscBaseDialogSubtitle = bjyscBaseDialogSubtitle;
        this.bjyscCommonDialogRootContainer = bjyscCommonDialogRootContainer;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; if attachToParent is true, a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.uibase_base_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseBaseDialogLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one ends in an exception naming its ID.
        int id;
        // Every break out of this block lands on the throw below with id set to the view that was
        // not found; only the return inside the block avoids it.
        missingId:
        {
            id = R.id.bjysc_base_dialog_button_container;
            RelativeLayout bjyscBaseDialogButtonContainer = rootView.findViewById(id);
            if (bjyscBaseDialogButtonContainer == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_icon;
            ImageView bjyscBaseDialogIcon = rootView.findViewById(id);
            if (bjyscBaseDialogIcon == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_main_display;
            TextView bjyscBaseDialogMainDisplay = rootView.findViewById(id);
            if (bjyscBaseDialogMainDisplay == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_main_display_container;
            RelativeLayout bjyscBaseDialogMainDisplayContainer = rootView.findViewById(id);
            if (bjyscBaseDialogMainDisplayContainer == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_negative;
            StateTextView bjyscBaseDialogNegative = rootView.findViewById(id);
            if (bjyscBaseDialogNegative == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_positive_blue;
            StateTextView bjyscBaseDialogPositiveBlue = rootView.findViewById(id);
            if (bjyscBaseDialogPositiveBlue == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_positive_red;
            TextView bjyscBaseDialogPositiveRed = rootView.findViewById(id);
            if (bjyscBaseDialogPositiveRed == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_show_study_report;
            TextView bjyscBaseDialogShowStudyReport = rootView.findViewById(id);
            if (bjyscBaseDialogShowStudyReport == null) {
                break missingId;
            }

            id = R.id.bjysc_base_dialog_subtitle;
            TextView bjyscBaseDialogSubtitle = rootView.findViewById(id);
            if (bjyscBaseDialogSubtitle == null) {
                break missingId;
            }

            // The cast comes after all ID lookups, so a root of another type passes every lookup
            // and then fails here with a ClassCastException, not the missing-view message.
            RelativeLayout bjyscCommonDialogRootContainer = (RelativeLayout) rootView;

            return new UibaseBaseDialogLayoutBinding((RelativeLayout) rootView,
                    bjyscBaseDialogButtonContainer, bjyscBaseDialogIcon, bjyscBaseDialogMainDisplay,
                    bjyscBaseDialogMainDisplayContainer, bjyscBaseDialogNegative,
                    bjyscBaseDialogPositiveBlue, bjyscBaseDialogPositiveRed,
                    bjyscBaseDialogShowStudyReport, bjyscBaseDialogSubtitle,
                    bjyscCommonDialogRootContainer);
        }
        // For example, if the subtitle view is absent, the eight earlier lookups succeed, id is
        // bjysc_base_dialog_subtitle, and the message ends with its name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
