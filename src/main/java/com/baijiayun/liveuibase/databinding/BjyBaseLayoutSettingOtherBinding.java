/*
 * Inflates or wraps the "other" settings layout, binding nine children: six TextViews, one
 * AppCompatImageView and two SettingSwitch instances, along with the root, which doubles as the
 * container. Both inflate overloads inflate without attaching, optionally add the root to the
 * parent, and then hand the tree to bind. Bind looks the children up one by one and builds the
 * binding only if every lookup finds a view. The constructor just copies its arguments into final
 * fields.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.SettingSwitch;

/**
 * Holds references only; it does not read or change the state of the views it wraps.
 */
public final class BjyBaseLayoutSettingOtherBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bjyBaseSettingBluetoothText;

  @NonNull
  public final TextView bjyBaseSettingConnectTv;

  /**
   * Typed as AppCompatImageView, so the view found under this id must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView bjyBaseSettingConnectedCheckbox;

  @NonNull
  public final TextView bjyBaseSettingConnectedDeviceTv;

  @NonNull
  public final SettingSwitch bjyBaseSettingKcpDebugSwitch;

  @NonNull
  public final TextView bjyBaseSettingKcpDebugText;

  @NonNull
  public final TextView bjyBaseSettingMusicModeDebugTv;

  @NonNull
  public final SettingSwitch bjyBaseSettingMusicModeSwitch;

  @NonNull
  public final TextView bjyBaseSettingMusicModeText;

  /**
   * The same ConstraintLayout as rootView; there is no separate child view with a container id.
   */
  @NonNull
  public final ConstraintLayout bjyBaseSettingOtherContainer;

  private BjyBaseLayoutSettingOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bjyBaseSettingBluetoothText, @NonNull TextView bjyBaseSettingConnectTv,
      @NonNull AppCompatImageView bjyBaseSettingConnectedCheckbox,
      @NonNull TextView bjyBaseSettingConnectedDeviceTv,
      @NonNull SettingSwitch bjyBaseSettingKcpDebugSwitch,
      @NonNull TextView bjyBaseSettingKcpDebugText,
      @NonNull TextView bjyBaseSettingMusicModeDebugTv,
      @NonNull SettingSwitch bjyBaseSettingMusicModeSwitch,
      @NonNull TextView bjyBaseSettingMusicModeText,
      @NonNull ConstraintLayout bjyBaseSettingOtherContainer) {
    this.rootView = rootView;
    this.bjyBaseSettingBluetoothText = bjyBaseSettingBluetoothText;
    this.bjyBaseSettingConnectTv = bjyBaseSettingConnectTv;
    this.bjyBaseSettingConnectedCheckbox = bjyBaseSettingConnectedCheckbox;
    this.bjyBaseSettingConnectedDeviceTv = bjyBaseSettingConnectedDeviceTv;
    this.bjyBaseSettingKcpDebugSwitch = bjyBaseSettingKcpDebugSwitch;
    this.bjyBaseSettingKcpDebugText = bjyBaseSettingKcpDebugText;
    this.bjyBaseSettingMusicModeDebugTv = bjyBaseSettingMusicModeDebugTv;
    this.bjyBaseSettingMusicModeSwitch = bjyBaseSettingMusicModeSwitch;
    this.bjyBaseSettingMusicModeText = bjyBaseSettingMusicModeText;
    this.bjyBaseSettingOtherContainer = bjyBaseSettingOtherContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root stays outside any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutSettingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater build matching layout params without adding
    // the view, which leaves the addView below as the only attach.
    View root = inflater.inflate(R.layout.bjy_base_layout_setting_other, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseLayoutSettingOtherBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that was not found.
    // For example, if only the music mode text is missing, eight lookups succeed, the ninth
    // breaks, and that id is what gets reported.
    missingId: {
      id = R.id.bjy_base_setting_bluetooth_text;
      TextView bjyBaseSettingBluetoothText = rootView.findViewById(id);
      if (bjyBaseSettingBluetoothText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_connect_tv;
      TextView bjyBaseSettingConnectTv = rootView.findViewById(id);
      if (bjyBaseSettingConnectTv == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_connected_checkbox;
      // findViewById is generic, so the result is cast to AppCompatImageView on assignment. A view
      // of an unrelated type under this id throws here instead of returning null.
      AppCompatImageView bjyBaseSettingConnectedCheckbox = rootView.findViewById(id);
      if (bjyBaseSettingConnectedCheckbox == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_connected_device_tv;
      TextView bjyBaseSettingConnectedDeviceTv = rootView.findViewById(id);
      if (bjyBaseSettingConnectedDeviceTv == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_kcp_debug_switch;
      SettingSwitch bjyBaseSettingKcpDebugSwitch = rootView.findViewById(id);
      if (bjyBaseSettingKcpDebugSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_kcp_debug_text;
      TextView bjyBaseSettingKcpDebugText = rootView.findViewById(id);
      if (bjyBaseSettingKcpDebugText == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_music_mode_debug_tv;
      TextView bjyBaseSettingMusicModeDebugTv = rootView.findViewById(id);
      if (bjyBaseSettingMusicModeDebugTv == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_music_mode_switch;
      SettingSwitch bjyBaseSettingMusicModeSwitch = rootView.findViewById(id);
      if (bjyBaseSettingMusicModeSwitch == null) {
        break missingId;
      }

      id = R.id.bjy_base_setting_music_mode_text;
      TextView bjyBaseSettingMusicModeText = rootView.findViewById(id);
      if (bjyBaseSettingMusicModeText == null) {
        break missingId;
      }

      // Runs after all nine lookups succeed, so a root that is not a ConstraintLayout still costs
      // the full search before it fails with a ClassCastException.
      ConstraintLayout bjyBaseSettingOtherContainer = (ConstraintLayout) rootView;

      return new BjyBaseLayoutSettingOtherBinding((ConstraintLayout) rootView,
          bjyBaseSettingBluetoothText, bjyBaseSettingConnectTv, bjyBaseSettingConnectedCheckbox,
          bjyBaseSettingConnectedDeviceTv, bjyBaseSettingKcpDebugSwitch,
          bjyBaseSettingKcpDebugText, bjyBaseSettingMusicModeDebugTv, bjyBaseSettingMusicModeSwitch,
          bjyBaseSettingMusicModeText, bjyBaseSettingOtherContainer);
    }
    // Resolving the name only on this failure path keeps the successful bind free of resource-name
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
