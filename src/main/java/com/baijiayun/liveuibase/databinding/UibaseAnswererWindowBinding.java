/*
 * Binds the outer answerer window layout. Its RelativeLayout root exposes a divider line, a title
 * container, a close icon, a LinearLayout container and a name text, and all five must be present.
 * inflate routes through bind, which casts the root to RelativeLayout and throws
 * NullPointerException with the resource name of the first absent view.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseAnswererWindowBinding implements ViewBinding {
  /**
   * Typed RelativeLayout to match the cast in bind, so callers can use RelativeLayout methods on
   * getRoot's result without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View baseAnswerDividerLine;

  @NonNull
  public final RelativeLayout baseAnswerTitleContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvName;

  private UibaseAnswererWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull View baseAnswerDividerLine, @NonNull RelativeLayout baseAnswerTitleContainer,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llContainer,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.baseAnswerDividerLine = baseAnswerDividerLine;
    this.baseAnswerTitleContainer = baseAnswerTitleContainer;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is this layout's root, which
    // bind needs.
    View root = inflater.inflate(R.layout.uibase_answerer_window, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Looked up as plain View, so a view of any class with this ID satisfies the lookup.
      id = R.id.base_answer_divider_line;
      View baseAnswerDividerLine = rootView.findViewById(id);
      if (baseAnswerDividerLine == null) {
        break missingId;
      }

      id = R.id.base_answer_title_container;
      RelativeLayout baseAnswerTitleContainer = rootView.findViewById(id);
      if (baseAnswerTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new UibaseAnswererWindowBinding((RelativeLayout) rootView, baseAnswerDividerLine,
          baseAnswerTitleContainer, ivClose, llContainer, tvName);
    }
    // id holds the ID of the lookup that failed. If the divider was found but
    // base_answer_title_container was not, that container's name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
