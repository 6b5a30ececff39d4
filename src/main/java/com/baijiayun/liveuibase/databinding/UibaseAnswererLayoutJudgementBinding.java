/*
 * Wraps the judgement-answer layout. It either inflates the layout or takes a view that is already
 * inflated, finds fifteen child views by ID and keeps them in public final fields next to the
 * ConstraintLayout root. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so every instance has all fields filled. If a child view is absent, no
 * instance is built: bind throws NullPointerException naming the resource ID it could not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseAnswererLayoutJudgementBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. It is typed ConstraintLayout because bind casts the passed view
   * to that class, and getRoot returns it with the same type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etOptionRight;

  @NonNull
  public final EditText etOptionWrong;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivCheckRight;

  @NonNull
  public final AppCompatImageView ivCheckWrong;

  @NonNull
  public final AppCompatImageView ivJudgementType;

  @NonNull
  public final AppCompatImageView ivOptionRight;

  @NonNull
  public final AppCompatImageView ivOptionWrong;

  /**
   * Declared as plain View rather than a layout class, so callers get only View methods from it
   * unless they cast.
   */
  @NonNull
  public final View llJudgementType;

  @NonNull
  public final TextView tvCountRight;

  @NonNull
  public final TextView tvCountWrong;

  @NonNull
  public final TextView tvJudgementType;

  @NonNull
  public final TextView tvOptionRight;

  @NonNull
  public final TextView tvOptionWrong;

  @NonNull
  public final TextView tvSettingAnswer;

  private UibaseAnswererLayoutJudgementBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etOptionRight, @NonNull EditText etOptionWrong, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivCheckRight, @NonNull AppCompatImageView ivCheckWrong,
      @NonNull AppCompatImageView ivJudgementType, @NonNull AppCompatImageView ivOptionRight,
      @NonNull AppCompatImageView ivOptionWrong, @NonNull View llJudgementType,
      @NonNull TextView tvCountRight, @NonNull TextView tvCountWrong,
      @NonNull TextView tvJudgementType, @NonNull TextView tvOptionRight,
      @NonNull TextView tvOptionWrong, @NonNull TextView tvSettingAnswer) {
    this.rootView = rootView;
    this.etOptionRight = etOptionRight;
    this.etOptionWrong = etOptionWrong;
    this.guideline = guideline;
    this.ivCheckRight = ivCheckRight;
    this.ivCheckWrong = ivCheckWrong;
    this.ivJudgementType = ivJudgementType;
    this.ivOptionRight = ivOptionRight;
    this.ivOptionWrong = ivOptionWrong;
    this.llJudgementType = llJudgementType;
    this.tvCountRight = tvCountRight;
    this.tvCountWrong = tvCountWrong;
    this.tvJudgementType = tvJudgementType;
    this.tvOptionRight = tvOptionRight;
    this.tvOptionWrong = tvOptionWrong;
    this.tvSettingAnswer = tvSettingAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout_ attributes on the XML root are then not turned into
   * layout params until the caller adds the view to a container.
   */
  @NonNull
  public static UibaseAnswererLayoutJudgementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererLayoutJudgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent only supplies layout params, the view
    // is added by hand below, and bind receives the layout's own root rather than the parent that
    // inflate would return with attachToRoot true.
    View root = inflater.inflate(R.layout.uibase_answerer_layout_judgement, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererLayoutJudgementBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // Labeled block. Each failed lookup breaks out with id still holding the ID that failed, so
    // the code after the block knows which view is missing. On success the method returns from
    // inside the block.
    missingId: {
      id = R.id.et_option_right;
      // findViewById checks rootView and its descendants at any depth. If an ID is used twice,
      // only one view is returned.
      EditText etOptionRight = rootView.findViewById(id);
      if (etOptionRight == null) {
        break missingId;
      }

      id = R.id.et_option_wrong;
      EditText etOptionWrong = rootView.findViewById(id);
      if (etOptionWrong == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_check_right;
      AppCompatImageView ivCheckRight = rootView.findViewById(id);
      if (ivCheckRight == null) {
        break missingId;
      }

      id = R.id.iv_check_wrong;
      AppCompatImageView ivCheckWrong = rootView.findViewById(id);
      if (ivCheckWrong == null) {
        break missingId;
      }

      id = R.id.iv_judgement_type;
      AppCompatImageView ivJudgementType = rootView.findViewById(id);
      if (ivJudgementType == null) {
        break missingId;
      }

      id = R.id.iv_option_right;
      AppCompatImageView ivOptionRight = rootView.findViewById(id);
      if (ivOptionRight == null) {
        break missingId;
      }

      id = R.id.iv_option_wrong;
      AppCompatImageView ivOptionWrong = rootView.findViewById(id);
      if (ivOptionWrong == null) {
        break missingId;
      }

      id = R.id.ll_judgement_type;
      View llJudgementType = rootView.findViewById(id);
      if (llJudgementType == null) {
        break missingId;
      }

      id = R.id.tv_count_right;
      TextView tvCountRight = rootView.findViewById(id);
      if (tvCountRight == null) {
        break missingId;
      }

      id = R.id.tv_count_wrong;
      TextView tvCountWrong = rootView.findViewById(id);
      if (tvCountWrong == null) {
        break missingId;
      }

      id = R.id.tv_judgement_type;
      TextView tvJudgementType = rootView.findViewById(id);
      if (tvJudgementType == null) {
        break missingId;
      }

      id = R.id.tv_option_right;
      TextView tvOptionRight = rootView.findViewById(id);
      if (tvOptionRight == null) {
        break missingId;
      }

      id = R.id.tv_option_wrong;
      TextView tvOptionWrong = rootView.findViewById(id);
      if (tvOptionWrong == null) {
        break missingId;
      }

      id = R.id.tv_setting_answer;
      TextView tvSettingAnswer = rootView.findViewById(id);
      if (tvSettingAnswer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new UibaseAnswererLayoutJudgementBinding((ConstraintLayout) rootView, etOptionRight,
          etOptionWrong, guideline, ivCheckRight, ivCheckWrong, ivJudgementType, ivOptionRight,
          ivOptionWrong, llJudgementType, tvCountRight, tvCountWrong, tvJudgementType, tvOptionRight,
          tvOptionWrong, tvSettingAnswer);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/entry
    // text. For example, if the very first lookup failed, the message ends in id/et_option_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
