/*
 * Wraps the student answer-window layout. inflate builds the view tree from its layout resource
 * and passes the root to bind, which finds the options container and the four text views by ID and
 * keeps them in final fields. A missing required view stops bind with an exception, while the
 * bottom divider may be absent and is then null. The root is kept as a plain View, so bind accepts
 * any root type without a cast.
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

/**
 * 答题器窗口 布局
 */
public final class UibaseAnswererWindowStudentBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the layout has no bottom_divider view; check it before touching it.
   */
  @Nullable
  public final View bottomDivider;

  @NonNull
  public final RelativeLayout llOptionsContainer;

  @NonNull
  public final TextView tvCloseTip;

  @NonNull
  public final TextView tvEndtimeTip;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSubmit;

  private UibaseAnswererWindowStudentBinding(@NonNull View rootView,
      @Nullable View bottomDivider, @NonNull RelativeLayout llOptionsContainer,
      @NonNull TextView tvCloseTip, @NonNull TextView tvEndtimeTip, @NonNull TextView tvRemark,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.llOptionsContainer = llOptionsContainer;
    this.tvCloseTip = tvCloseTip;
    this.tvEndtimeTip = tvEndtimeTip;
    this.tvRemark = tvRemark;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; when attachToParent is true it must be non-null,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.uibase_answerer_window_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowStudentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one ends in an exception naming its ID.
    // The divider is optional and may be null.
    int id;
    missingId: {
      // Fetched before any required view and without setting id, so its absence can never be the
      // ID named in the exception.
      View bottomDivider = rootView.findViewById(R.id.bottom_divider);

      id = R.id.ll_options_container;
      RelativeLayout llOptionsContainer = rootView.findViewById(id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView tvCloseTip = rootView.findViewById(id);
      if (tvCloseTip == null) {
        break missingId;
      }

      id = R.id.tv_endtime_tip;
      TextView tvEndtimeTip = rootView.findViewById(id);
      if (tvEndtimeTip == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new UibaseAnswererWindowStudentBinding(rootView, bottomDivider, llOptionsContainer,
          tvCloseTip, tvEndtimeTip, tvRemark, tvSubmit);
    }
    // Resolves the last ID tried to its full resource name, such as package:id/tv_submit when only
    // the submit text is missing, and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
