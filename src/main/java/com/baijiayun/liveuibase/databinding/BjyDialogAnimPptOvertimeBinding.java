/*
 * Gives typed access to the views of the anim PPT overtime dialog layout: a RelativeLayout root
 * and four TextViews. Both inflate methods inflate the layout and pass its root to bind. Callers
 * that already hold an inflated view call bind directly. bind finds each child by id in a fixed
 * order and builds the immutable holder. If a child is absent from the layout, bind throws a
 * NullPointerException naming the first id that failed.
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

public final class BjyDialogAnimPptOvertimeBinding {
    private final RelativeLayout rootView;

    public final TextView animPptErrorDescription;

    public final TextView animPptErrorNegativeBtn;

    public final TextView animPptErrorPositiveBtn;

    public final TextView animPptErrorSuggestion;

    private BjyDialogAnimPptOvertimeBinding(RelativeLayout rootView, TextView animPptErrorDescription,
            TextView animPptErrorNegativeBtn, TextView animPptErrorPositiveBtn, TextView animPptErrorSuggestion) {
        this.rootView = rootView;
        this.animPptErrorDescription = animPptErrorDescription;
        this.animPptErrorNegativeBtn = animPptErrorNegativeBtn;
        this.animPptErrorPositiveBtn = animPptErrorPositiveBtn;
        this.animPptErrorSuggestion = animPptErrorSuggestion;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogAnimPptOvertimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing attach as false makes inflate return the layout's own root rather than the
        // parent, which bind needs. Passing the parent still gives the root its layout params.
        // Attaching is done by hand below.
        View root = inflater.inflate(R.layout.bjy_dialog_anim_ppt_overtime, parent, false);
        // When this is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogAnimPptOvertimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogAnimPptOvertimeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            // id holds the lookup in progress, so after a break it names the missing view. For
            // example, if only the positive button is absent, id ends as
            // anim_ppt_error_positive_btn and the message reports that name.
            id = R.id.anim_ppt_error_description;
            TextView animPptErrorDescription = rootView.findViewById(id);
            if (animPptErrorDescription == null) {
                break missingId;
            }

            id = R.id.anim_ppt_error_negative_btn;
            TextView animPptErrorNegativeBtn = rootView.findViewById(id);
            if (animPptErrorNegativeBtn == null) {
                break missingId;
            }

            id = R.id.anim_ppt_error_positive_btn;
            TextView animPptErrorPositiveBtn = rootView.findViewById(id);
            if (animPptErrorPositiveBtn == null) {
                break missingId;
            }

            id = R.id.anim_ppt_error_suggestion;
            TextView animPptErrorSuggestion = rootView.findViewById(id);
            if (animPptErrorSuggestion == null) {
                break missingId;
            }

            return new BjyDialogAnimPptOvertimeBinding((RelativeLayout) rootView, animPptErrorDescription,
                    animPptErrorNegativeBtn, animPptErrorPositiveBtn, animPptErrorSuggestion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
