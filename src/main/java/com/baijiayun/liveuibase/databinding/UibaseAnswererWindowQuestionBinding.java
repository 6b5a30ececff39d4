/*
 * Binds the question-setting window layout, keeping the root as a plain View and exposing eighteen
 * child views. Five of them are looked up without a check and may be null: the detail container,
 * both divider views, the remark container and the count-down text. The other thirteen are
 * required. inflate inflates the layout and hands the root to bind. bind walks the IDs in a fixed
 * order and either builds the instance through the private constructor or throws
 * NullPointerException naming the first required ID it did not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class UibaseAnswererWindowQuestionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the bound hierarchy has no detail_container, so callers must check it before adding
   * or reading children.
   */
  @Nullable
  public final FrameLayout detailContainer;

  @Nullable
  public final View dividerView1;

  @Nullable
  public final View dividerView2;

  /**
   * Required view with ID et_countdown. It is separate from the optional tvCountDown (ID
   * tv_count_down), which is a TextView and may be null.
   */
  @NonNull
  public final EditText etCountdown;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivSub;

  @NonNull
  public final LinearLayout llJudgementContainer;

  /**
   * Declared LinearLayout here, while the options and answering bindings use RelativeLayout for an
   * ID of the same name. The lookup in bind assigns to this class's type and throws
   * ClassCastException if the view is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout llOptionsContainer;

  @Nullable
  public final RelativeLayout remarkContainer;

  /**
   * A framework android.widget.Switch, so the assignment in bind requires the sw_show_answer view
   * to be a Switch or a subclass of it.
   */
  @NonNull
  public final Switch swShowAnswer;

  /**
   * Optional and may be null; check before setting text.
   */
  @Nullable
  public final TextView tvCountDown;

  @NonNull
  public final StateTextView tvJudgement;

  @NonNull
  public final StateTextView tvOptions;

  @NonNull
  public final StateTextView tvPublish;

  @NonNull
  public final TextView tvRemarkCount;

  @NonNull
  public final StateTextView tvReset;

  @NonNull
  public final TextView tvShowAnswer;

  /**
   * Parameters follow the field order, with nullable views interleaved. bind passes its locals in
   * the same order, so adding or removing a view means changing both places in step.
   */
  private UibaseAnswererWindowQuestionBinding(@NonNull View rootView,
      @Nullable FrameLayout detailContainer, @Nullable View dividerView1,
      @Nullable View dividerView2, @NonNull EditText etCountdown, @NonNull EditText etRemark,
      @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivSub,
      @NonNull LinearLayout llJudgementContainer, @NonNull LinearLayout llOptionsContainer,
      @Nullable RelativeLayout remarkContainer, @NonNull Switch swShowAnswer,
      @Nullable TextView tvCountDown, @NonNull StateTextView tvJudgement,
      @NonNull StateTextView tvOptions, @NonNull StateTextView tvPublish,
      @NonNull TextView tvRemarkCount, @NonNull StateTextView tvReset,
      @NonNull TextView tvShowAnswer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.etCountdown = etCountdown;
    this.etRemark = etRemark;
    this.ivAdd = ivAdd;
    this.ivSub = ivSub;
    this.llJudgementContainer = llJudgementContainer;
    this.llOptionsContainer = llOptionsContainer;
    this.remarkContainer = remarkContainer;
    this.swShowAnswer = swShowAnswer;
    this.tvCountDown = tvCountDown;
    this.tvJudgement = tvJudgement;
    this.tvOptions = tvOptions;
    this.tvPublish = tvPublish;
    this.tvRemarkCount = tvRemarkCount;
    this.tvReset = tvReset;
    this.tvShowAnswer = tvShowAnswer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.uibase_answerer_window_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding bind(@NonNull View rootView) {
    // Looks up each view; some are optional, the first missing required view is reported by
    // its ID.
    int id;
    missingId: {
      id = R.id.detail_container;
      // The first three lookups are unchecked, so a layout without them still binds; id is simply
      // overwritten by the next lookup.
      FrameLayout detailContainer = rootView.findViewById(id);

      id = R.id.divider_view1;
      View dividerView1 = rootView.findViewById(id);

      id = R.id.divider_view2;
      View dividerView2 = rootView.findViewById(id);

      id = R.id.et_countdown;
      EditText etCountdown = rootView.findViewById(id);
      if (etCountdown == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = rootView.findViewById(id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      AppCompatImageView ivSub = rootView.findViewById(id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.ll_judgement_container;
      LinearLayout llJudgementContainer = rootView.findViewById(id);
      if (llJudgementContainer == null) {
        break missingId;
      }

      id = R.id.ll_options_container;
      LinearLayout llOptionsContainer = rootView.findViewById(id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      // An optional lookup between required ones. It never breaks, so remark_container can never
      // be the ID reported as missing.
      id = R.id.remark_container;
      RelativeLayout remarkContainer = rootView.findViewById(id);

      id = R.id.sw_show_answer;
      Switch swShowAnswer = rootView.findViewById(id);
      if (swShowAnswer == null) {
        break missingId;
      }

      // Also unchecked, so tvCountDown may be null while etCountdown above is guaranteed present.
      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);

      id = R.id.tv_judgement;
      StateTextView tvJudgement = rootView.findViewById(id);
      if (tvJudgement == null) {
        break missingId;
      }

      id = R.id.tv_options;
      StateTextView tvOptions = rootView.findViewById(id);
      if (tvOptions == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      StateTextView tvPublish = rootView.findViewById(id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_remark_count;
      TextView tvRemarkCount = rootView.findViewById(id);
      if (tvRemarkCount == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      StateTextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_show_answer;
      TextView tvShowAnswer = rootView.findViewById(id);
      if (tvShowAnswer == null) {
        break missingId;
      }

      // Reached only after all thirteen required views are found. The five optional ones are
      // passed as found.
      return new UibaseAnswererWindowQuestionBinding(rootView, detailContainer, dividerView1,
          dividerView2, etCountdown, etRemark, ivAdd, ivSub, llJudgementContainer, llOptionsContainer,
          remarkContainer, swShowAnswer, tvCountDown, tvJudgement, tvOptions, tvPublish, tvRemarkCount,
          tvReset, tvShowAnswer);
    }
    // For example, if et_countdown is present but et_remark is the first required view absent, id
    // still holds R.id.et_remark from its lookup, so the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
