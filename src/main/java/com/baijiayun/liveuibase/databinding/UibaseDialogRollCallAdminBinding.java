/*
 * Binds the roll call admin dialog layout: a LinearLayout root with a title row (container, title
 * image and close image), a divider, and a container for user entries. bind looks the five views
 * up by id in a fixed order and builds the holder only when all are present; otherwise it throws,
 * naming the first absent id. Both inflate overloads end in bind, so every instance comes from a
 * checked view tree.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseDialogRollCallAdminBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final LinearLayout llUserContainer;

  @NonNull
  public final RelativeLayout rlTitleContainer;

  @NonNull
  public final View rollCallDivider;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private UibaseDialogRollCallAdminBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivTitle,
      @NonNull LinearLayout llUserContainer, @NonNull RelativeLayout rlTitleContainer,
      @NonNull View rollCallDivider) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llUserContainer = llUserContainer;
    this.rlTitleContainer = rlTitleContainer;
    this.rollCallDivider = rollCallDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseDialogRollCallAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseDialogRollCallAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is the layout root; parent, if given, only shapes its layout
    // params before the manual addView.
    View root = inflater.inflate(R.layout.uibase_dialog_roll_call_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseDialogRollCallAdminBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // iv_close is checked first, so a tree lacking every child reports iv_close in the
      // exception.
      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_user_container;
      LinearLayout llUserContainer = rootView.findViewById(id);
      if (llUserContainer == null) {
        break missingId;
      }

      id = R.id.rl_title_container;
      RelativeLayout rlTitleContainer = rootView.findViewById(id);
      if (rlTitleContainer == null) {
        break missingId;
      }

      id = R.id.roll_call_divider;
      View rollCallDivider = rootView.findViewById(id);
      if (rollCallDivider == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new UibaseDialogRollCallAdminBinding((LinearLayout) rootView, ivClose, ivTitle,
          llUserContainer, rlTitleContainer, rollCallDivider);
    }
    // id holds the failed lookup's value, and it becomes the readable resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
