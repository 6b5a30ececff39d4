/*
 * Binds the PPT switch dialog layout: a RelativeLayout root, two RecyclerViews, two ImageViews,
 * four LinearLayouts and a TextView. inflate inflates the layout and calls bind. bind resolves
 * nine ids with findViewById and takes a tenth field straight from the root, so rlPptSwitch and
 * getRoot() return the same object. Any missing id stops bind with a NullPointerException naming
 * that id; otherwise the holder is built with all fields set.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

public final class BjyDialogPptSwitchBinding {
    private final RelativeLayout rootView;

    /**
     * dialogSwitchPpt and dialogSwitchPptRv are both RecyclerViews, but they are bound from two
     * different ids, dialog_switch_ppt and dialog_switch_ppt_rv.
     */
    public final RecyclerView dialogSwitchPpt;

    public final RecyclerView dialogSwitchPptRv;

    public final ImageView ivBoardAdd;

    public final ImageView ivPptSwitch;

    public final LinearLayout llAddPage;

    public final LinearLayout llPpt;

    public final LinearLayout llPptOk;

    /**
     * Holds the root view, not a child found by id, so it aliases rootView.
     */
    public final RelativeLayout rlPptSwitch;

    public final LinearLayout stuTipsLl;

    public final TextView tvPptOk;

    private BjyDialogPptSwitchBinding(RelativeLayout rootView, RecyclerView dialogSwitchPpt,
            RecyclerView dialogSwitchPptRv, ImageView ivBoardAdd, ImageView ivPptSwitch, LinearLayout llAddPage,
            LinearLayout llPpt, LinearLayout llPptOk, RelativeLayout rlPptSwitch, LinearLayout stuTipsLl,
            TextView tvPptOk) {
        this.rootView = rootView;
        this.dialogSwitchPpt = dialogSwitchPpt;
        this.dialogSwitchPptRv = dialogSwitchPptRv;
        this.ivBoardAdd = ivBoardAdd;
        this.ivPptSwitch = ivPptSwitch;
        this.llAddPage = llAddPage;
        this.llPpt = llPpt;
        this.llPptOk = llPptOk;
        this.rlPptSwitch = rlPptSwitch;
        this.stuTipsLl = stuTipsLl;
        this.tvPptOk = tvPptOk;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyDialogPptSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached makes the returned view this layout's root, which bind casts to
        // RelativeLayout.
        View root = inflater.inflate(R.layout.bjy_dialog_ppt_switch, parent, false);
        if (attachToParent) {
            // addView runs before bind, so a failed bind leaves the view already inside parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyDialogPptSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyDialogPptSwitchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block to report its resource name.
        int id;
        missingId: {
            // id tracks the current lookup. If ll_ppt is the first missing view, the five lookups
            // before it have succeeded and the error names ll_ppt.
            id = R.id.dialog_switch_ppt;
            RecyclerView dialogSwitchPpt = rootView.findViewById(id);
            if (dialogSwitchPpt == null) {
                break missingId;
            }

            id = R.id.dialog_switch_ppt_rv;
            RecyclerView dialogSwitchPptRv = rootView.findViewById(id);
            if (dialogSwitchPptRv == null) {
                break missingId;
            }

            id = R.id.iv_board_add;
            ImageView ivBoardAdd = rootView.findViewById(id);
            if (ivBoardAdd == null) {
                break missingId;
            }

            id = R.id.iv_ppt_switch;
            ImageView ivPptSwitch = rootView.findViewById(id);
            if (ivPptSwitch == null) {
                break missingId;
            }

            id = R.id.ll_add_page;
            LinearLayout llAddPage = rootView.findViewById(id);
            if (llAddPage == null) {
                break missingId;
            }

            id = R.id.ll_ppt;
            LinearLayout llPpt = rootView.findViewById(id);
            if (llPpt == null) {
                break missingId;
            }

            id = R.id.ll_ppt_ok;
            LinearLayout llPptOk = rootView.findViewById(id);
            if (llPptOk == null) {
                break missingId;
            }

            // The root view itself is the rl_ppt_switch layout.
            RelativeLayout rlPptSwitch = (RelativeLayout) rootView;

            id = R.id.stu_tips_ll;
            LinearLayout stuTipsLl = rootView.findViewById(id);
            if (stuTipsLl == null) {
                break missingId;
            }

            id = R.id.tv_ppt_ok;
            TextView tvPptOk = rootView.findViewById(id);
            if (tvPptOk == null) {
                break missingId;
            }

            // The root is cast once for rlPptSwitch and again here, so both refer to one
            // RelativeLayout. A root of another class fails at the first cast, after the first
            // seven lookups.
            return new BjyDialogPptSwitchBinding((RelativeLayout) rootView, dialogSwitchPpt, dialogSwitchPptRv,
                    ivBoardAdd, ivPptSwitch, llAddPage, llPpt, llPptOk, rlPptSwitch, stuTipsLl, tvPptOk);
        }
        // Only a break reaches this line, so the message always names one of the nine looked-up
        // ids, never the root's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
