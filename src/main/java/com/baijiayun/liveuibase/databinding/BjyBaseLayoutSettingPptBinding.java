/*
 * Inflates or wraps the PPT settings layout and exposes eleven child views: five SettingSwitch
 * instances and six TextViews, including an extra quality tip text. The root ConstraintLayout
 * doubles as the container. Both inflate overloads end in bind. Bind first casts the root, then
 * looks up each child in a fixed order, and either constructs the binding or throws, naming the
 * first missing id. The fields are final, so a binding wraps exactly one view tree.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.SettingSwitch;

/**
 * A pure reference holder: the private constructor does no work, so every valid instance has
 * passed the checks in bind.
 */
public final class BjyBaseLayoutSettingPptBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other fields, this one is never looked up by id; bind fills it by casting the root,
   * so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout bjyBaseSettingPptContainer;

  @NonNull
  public final SettingSwitch bjyBaseSettingPptQualitySwitch;

  @NonNull
  public final TextView bjyBaseSettingPptQualityText;

  /**
   * Sits between the quality text and the remark switch in the lookup order, and that order
   * decides which id is reported when several views are missing.
   */
  @NonNull
  public final TextView bjyBaseSettingPptQualityTipText;

  @NonNull
  public final SettingSwitch bjyBaseSettingPptRemarkSwitch;

  @NonNull
  public final TextView bjyBaseSettingPptRemarkText;

  @NonNull
  public final SettingSwitch bjyBaseSettingPptShowWaySwitch;

  @NonNull
  public final TextView bjyBaseSettingPptShowWayText;

  @NonNull
  public final SettingSwitch bjyBaseSettingPptViewTypeSwitch;

  @NonNull
  public final TextView bjyBaseSettingPptViewTypeText;

  @NonNull
  public final SettingSwitch bjyBaseSettingStudentPreviewSwitch;

  @NonNull
  public final TextView bjyBaseSettingStudentPreviewText;

  private BjyBaseLayoutSettingPptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bjyBaseSettingPptContainer,
      @NonNull SettingSwitch bjyBaseSettingPptQualitySwitch,
      @NonNull TextView bjyBaseSettingPptQualityText,
      @NonNull TextView bjyBaseSettingPptQualityTipText,
      @NonNull SettingSwitch bjyBaseSettingPptRemarkSwitch,
      @NonNull TextView bjyBaseSettingPptRemarkText,
      @NonNull SettingSwitch bjyBaseSettingPptShowWaySwitch,
      @NonNull TextView bjyBaseSettingPptShowWayText,
      @NonNull SettingSwitch bjyBaseSettingPptViewTypeSwitch,
      @NonNull TextView bjyBaseSettingPptViewTypeText,
      @NonNull SettingSwitch bjyBaseSettingStudentPreviewSwitch,
      @NonNull TextView bjyBaseSettingStudentPreviewText) {
    this.rootView = rootView;
    this.bjyBaseSettingPptContainer = bjyBaseSettingPptContainer;
    this.bjyBaseSettingPptQualitySwitch = bjyBaseSettingPptQualitySwitch;
    this.bjyBaseSettingPptQualityText = bjyBaseSettingPptQualityText;
    this.bjyBaseSettingPptQualityTipText = bjyBaseSettingPptQualityTipText;
    this.bjyBaseSettingPptRemarkSwitch = bjyBaseSettingPptRemarkSwitch;
    this.bjyBaseSettingPptRemarkText = bjyBaseSettingPptRemarkText;
    this.bjyBaseSettingPptShowWaySwitch = bjyBaseSettingPptShowWaySwitch;
    this.bjyBaseSettingPptShowWayText = bjyBaseSettingPptShowWayText;
    this.bjyBaseSettingPptViewTypeSwitch = bjyBaseSettingPptViewTypeSwitch;
    this.bjyBaseSettingPptViewTypeText = bjyBaseSettingPptViewTypeText;
    this.bjyBaseSettingStudentPreviewSwitch = bjyBaseSettingStudentPreviewSwitch;
    this.bjyBaseSettingStudentPreviewText = bjyBaseSettingStudentPreviewText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutSettingPptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root has no parent-derived layout params until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutSettingPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Passing false here means the addView below
    // is the only attach, so the view is never added twice.
    View root = inflater.inflate(R.layout.bjy_base_layout_setting_ppt, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseLayoutSettingPptBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A break carries id out of this block to the throw below. For example, if the view type
    // switch and the student preview text are both missing, the first seven lookups succeed, the
    // eighth breaks, and only the view type switch id is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
      // with a ClassCastException and never reaches the missing-id path.
      ConstraintLayout bjyBaseSettingPptContainer = (ConstraintLayout) rootView;

      id = R.id.bjy_base_setting_ppt_quality_switch;
      SettingSwitch bjyBaseSettingPptQualitySwitch = rootView.findViewById(id);
      if (bjyBaseSettingPptQualitySwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_quality_text;
      TextView bjyBaseSettingPptQualityText = rootView.findViewById(id);
      if (bjyBaseSettingPptQualityText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_quality_tip_text;
      TextView bjyBaseSettingPptQualityTipText = rootView.findViewById(id);
      if (bjyBaseSettingPptQualityTipText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_remark_switch;
      SettingSwitch bjyBaseSettingPptRemarkSwitch = rootView.findViewById(id);
      if (bjyBaseSettingPptRemarkSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_remark_text;
      TextView bjyBaseSettingPptRemarkText = rootView.findViewById(id);
      if (bjyBaseSettingPptRemarkText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_show_way_switch;
      SettingSwitch bjyBaseSettingPptShowWaySwitch = rootView.findViewById(id);
      if (bjyBaseSettingPptShowWaySwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_show_way_text;
      TextView bjyBaseSettingPptShowWayText = rootView.findViewById(id);
      if (bjyBaseSettingPptShowWayText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_view_type_switch;
      SettingSwitch bjyBaseSettingPptViewTypeSwitch = rootView.findViewById(id);
      if (bjyBaseSettingPptViewTypeSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_ppt_view_type_text;
      TextView bjyBaseSettingPptViewTypeText = rootView.findViewById(id);
      if (bjyBaseSettingPptViewTypeText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_student_preview_switch;
      SettingSwitch bjyBaseSettingStudentPreviewSwitch = rootView.findViewById(id);
      if (bjyBaseSettingStudentPreviewSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_student_preview_text;
      TextView bjyBaseSettingStudentPreviewText = rootView.findViewById(id);
      if (bjyBaseSettingStudentPreviewText == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. It is the same object as the container,
      // so getRoot and the container field return one view.
      return new BjyBaseLayoutSettingPptBinding((ConstraintLayout) rootView,
          bjyBaseSettingPptContainer, bjyBaseSettingPptQualitySwitch, bjyBaseSettingPptQualityText,
          bjyBaseSettingPptQualityTipText, bjyBaseSettingPptRemarkSwitch,
          bjyBaseSettingPptRemarkText, bjyBaseSettingPptShowWaySwitch, bjyBaseSettingPptShowWayText,
          bjyBaseSettingPptViewTypeSwitch, bjyBaseSettingPptViewTypeText,
          bjyBaseSettingStudentPreviewSwitch, bjyBaseSettingStudentPreviewText);
    }
    // getResourceName yields the full package, type and entry name of the id left by the failing
    // lookup, which is what the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
