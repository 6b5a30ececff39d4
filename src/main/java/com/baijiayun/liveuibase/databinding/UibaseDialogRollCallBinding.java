/*
 * Binds the roll call dialog layout, where only the answer and tip text views are required and the
 * divider, container and title views are optional. bind fills the optional ones with whatever
 * findViewById returns, possibly null, and only the two required lookups can abort with an
 * exception. The root is kept as a plain View, so any root type is accepted.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseDialogRollCallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the bound tree has no divider_view, so callers must check before use.
   */
  @Nullable
  public final View dividerView;

  @NonNull
  public final TextView tvRollCallAnswer;

  /**
   * Null when the bound tree has no tv_roll_call_container.
   */
  @Nullable
  public final LinearLayout tvRollCallContainer;

  @NonNull
  public final TextView tvRollCallTip;

  /**
   * Null when the bound tree has no tv_title.
   */
  @Nullable
  public final TextView tvTitle;

  private UibaseDialogRollCallBinding(@NonNull View rootView, @Nullable View dividerView,
      @NonNull TextView tvRollCallAnswer, @Nullable LinearLayout tvRollCallContainer,
      @NonNull TextView tvRollCallTip, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.tvRollCallAnswer = tvRollCallAnswer;
    this.tvRollCallContainer = tvRollCallContainer;
    this.tvRollCallTip = tvRollCallTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseDialogRollCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseDialogRollCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uibase_dialog_roll_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseDialogRollCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view;
    // the divider, container and title views may be absent.
    int id;
    missingId: {
      // Looked up without assigning id, so its absence never reaches the exception; a null result
      // simply passes through to the constructor.
      View dividerView = rootView.findViewById(R.id.divider_view);

      // First required lookup: if it fails, the exception names tv_roll_call_answer even when
      // tv_roll_call_tip is missing too.
      id = R.id.tv_roll_call_answer;
      TextView tvRollCallAnswer = rootView.findViewById(id);
      if (tvRollCallAnswer == null) {
        break missingId;
      }

      LinearLayout tvRollCallContainer = rootView.findViewById(R.id.tv_roll_call_container);

      id = R.id.tv_roll_call_tip;
      TextView tvRollCallTip = rootView.findViewById(id);
      if (tvRollCallTip == null) {
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tv_title);

      // There is no cast on the root, so a tree whose top view is of any type works as long as the
      // two required texts exist.
      return new UibaseDialogRollCallBinding(rootView, dividerView, tvRollCallAnswer,
          tvRollCallContainer, tvRollCallTip, tvTitle);
    }
    // Only the two required ids can reach this point, because the optional lookups never break out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
