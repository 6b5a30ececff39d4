/*
 * Inflates or wraps the camera settings layout and holds direct references to its three
 * switch-and-label pairs and to the root view. Both inflate overloads end in bind. Bind checks
 * that all six children exist before it calls the private constructor, and the constructor only
 * stores what it is given. The rootView field and the container field end up pointing at the same
 * ConstraintLayout, because bind casts the root itself to fill both.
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
 * Every field is final and set once in the constructor, so a binding stays tied to the view tree
 * it was bound against; binding a fresh tree means calling bind or inflate again.
 */
public final class BjyBaseLayoutSettingCameraBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same object that also sits in the
   * container field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingSwitch bjyBaseSettingCameraOpenSwitch;

  @NonNull
  public final TextView bjyBaseSettingCameraOpenText;

  @NonNull
  public final SettingSwitch bjyBaseSettingCameraOrientationSwitch;

  @NonNull
  public final TextView bjyBaseSettingCameraOrientationText;

  @NonNull
  public final SettingSwitch bjyBaseSettingCameraQualitySwitch;

  @NonNull
  public final TextView bjyBaseSettingCameraQualityText;

  /**
   * The root view itself, not a separate child; bind fills it by casting rootView rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout bjyBaseSettingCameraSettingContainer;

  private BjyBaseLayoutSettingCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingSwitch bjyBaseSettingCameraOpenSwitch,
      @NonNull TextView bjyBaseSettingCameraOpenText,
      @NonNull SettingSwitch bjyBaseSettingCameraOrientationSwitch,
      @NonNull TextView bjyBaseSettingCameraOrientationText,
      @NonNull SettingSwitch bjyBaseSettingCameraQualitySwitch,
      @NonNull TextView bjyBaseSettingCameraQualityText,
      @NonNull ConstraintLayout bjyBaseSettingCameraSettingContainer) {
    this.rootView = rootView;
    this.bjyBaseSettingCameraOpenSwitch = bjyBaseSettingCameraOpenSwitch;
    this.bjyBaseSettingCameraOpenText = bjyBaseSettingCameraOpenText;
    this.bjyBaseSettingCameraOrientationSwitch = bjyBaseSettingCameraOrientationSwitch;
    this.bjyBaseSettingCameraOrientationText = bjyBaseSettingCameraOrientationText;
    this.bjyBaseSettingCameraQualitySwitch = bjyBaseSettingCameraQualitySwitch;
    this.bjyBaseSettingCameraQualityText = bjyBaseSettingCameraQualityText;
    this.bjyBaseSettingCameraSettingContainer = bjyBaseSettingCameraSettingContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutSettingCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and the returned
    // root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutSettingCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. The false
    // flag stops it from attaching, so attaching happens once, explicitly, below.
    View root = inflater.inflate(R.layout.bjy_base_layout_setting_camera, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null, or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseLayoutSettingCameraBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A break leaves this labeled block with id still holding the lookup that failed. For example,
    // if only the orientation text is missing, the first three lookups succeed, id is left at the
    // orientation text id, and control skips the return and reaches the throw.
    missingId: {
      id = R.id.bjy_base_setting_camera_open_switch;
      SettingSwitch bjyBaseSettingCameraOpenSwitch = rootView.findViewById(id);
      if (bjyBaseSettingCameraOpenSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_camera_open_text;
      TextView bjyBaseSettingCameraOpenText = rootView.findViewById(id);
      if (bjyBaseSettingCameraOpenText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_camera_orientation_switch;
      SettingSwitch bjyBaseSettingCameraOrientationSwitch = rootView.findViewById(id);
      if (bjyBaseSettingCameraOrientationSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_camera_orientation_text;
      TextView bjyBaseSettingCameraOrientationText = rootView.findViewById(id);
      if (bjyBaseSettingCameraOrientationText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_camera_quality_switch;
      SettingSwitch bjyBaseSettingCameraQualitySwitch = rootView.findViewById(id);
      if (bjyBaseSettingCameraQualitySwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_camera_quality_text;
      TextView bjyBaseSettingCameraQualityText = rootView.findViewById(id);
      if (bjyBaseSettingCameraQualityText == null) {
        break missingId;
      }

      // This cast runs only after all six lookups succeed. A root that is not a ConstraintLayout
      // fails here with a ClassCastException, not with the missing-view message.
      ConstraintLayout bjyBaseSettingCameraSettingContainer = (ConstraintLayout) rootView;

      return new BjyBaseLayoutSettingCameraBinding((ConstraintLayout) rootView,
          bjyBaseSettingCameraOpenSwitch, bjyBaseSettingCameraOpenText,
          bjyBaseSettingCameraOrientationSwitch, bjyBaseSettingCameraOrientationText,
          bjyBaseSettingCameraQualitySwitch, bjyBaseSettingCameraQualityText,
          bjyBaseSettingCameraSettingContainer);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // exception message names the exact child that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
