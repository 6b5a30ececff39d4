/*
 * Wraps the microphone settings layout, holding its two switch-and-label pairs and the root view,
 * which also serves as the container. Inflation always goes through bind. Bind runs four id
 * lookups in a fixed order and constructs the binding only when all of them succeed. Otherwise it
 * throws, naming the first id it could not find.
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

public final class BjyBaseLayoutSettingMicBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingSwitch bjyBaseSettingBackgroundAudioSwitch;

  @NonNull
  public final TextView bjyBaseSettingBackgroundAudioText;

  @NonNull
  public final SettingSwitch bjyBaseSettingMicOpenSwitch;

  @NonNull
  public final TextView bjyBaseSettingMicOpenText;

  /**
   * The same object as rootView, since bind fills both from a single cast of the root.
   */
  @NonNull
  public final ConstraintLayout bjyBaseSettingMicSettingContainer;

  private BjyBaseLayoutSettingMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingSwitch bjyBaseSettingBackgroundAudioSwitch,
      @NonNull TextView bjyBaseSettingBackgroundAudioText,
      @NonNull SettingSwitch bjyBaseSettingMicOpenSwitch,
      @NonNull TextView bjyBaseSettingMicOpenText,
      @NonNull ConstraintLayout bjyBaseSettingMicSettingContainer) {
    this.rootView = rootView;
    this.bjyBaseSettingBackgroundAudioSwitch = bjyBaseSettingBackgroundAudioSwitch;
    this.bjyBaseSettingBackgroundAudioText = bjyBaseSettingBackgroundAudioText;
    this.bjyBaseSettingMicOpenSwitch = bjyBaseSettingMicOpenSwitch;
    this.bjyBaseSettingMicOpenText = bjyBaseSettingMicOpenText;
    this.bjyBaseSettingMicSettingContainer = bjyBaseSettingMicSettingContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutSettingMicBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent-derived layout params; the caller is responsible for
    // adding it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutSettingMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is deferred to the explicit addView
    // below. A null parent is fine as long as attachToParent is false.
    View root = inflater.inflate(R.layout.bjy_base_layout_setting_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseLayoutSettingMicBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // The order of the lookups decides which id is reported. If both the background audio switch
    // and the mic open text are missing, the break fires at the first lookup, so the background
    // audio switch id ends up in the message.
    missingId: {
      id = R.id.bjy_base_setting_background_audio_switch;
      SettingSwitch bjyBaseSettingBackgroundAudioSwitch = rootView.findViewById(id);
      if (bjyBaseSettingBackgroundAudioSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_background_audio_text;
      TextView bjyBaseSettingBackgroundAudioText = rootView.findViewById(id);
      if (bjyBaseSettingBackgroundAudioText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_mic_open_switch;
      SettingSwitch bjyBaseSettingMicOpenSwitch = rootView.findViewById(id);
      if (bjyBaseSettingMicOpenSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_mic_open_text;
      TextView bjyBaseSettingMicOpenText = rootView.findViewById(id);
      if (bjyBaseSettingMicOpenText == null) {
        break missingId;
      }

      // Only reached after all four lookups pass. A root of another view type throws a
      // ClassCastException here rather than the missing-view NullPointerException.
      ConstraintLayout bjyBaseSettingMicSettingContainer = (ConstraintLayout) rootView;

      return new BjyBaseLayoutSettingMicBinding((ConstraintLayout) rootView,
          bjyBaseSettingBackgroundAudioSwitch, bjyBaseSettingBackgroundAudioText,
          bjyBaseSettingMicOpenSwitch, bjyBaseSettingMicOpenText,
          bjyBaseSettingMicSettingContainer);
    }
    // id still holds the value set just before the failing lookup, so the resource name resolved
    // here is always the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
