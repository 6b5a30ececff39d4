/*
 * Binds the courseware manage layout, a LinearLayout root holding a RelativeLayout container and a
 * header view, to typed final fields. The header is kept not as a view but as a nested
 * UibaseCoursewareManageHeaderBinding, built by calling that class's bind on the header view. The
 * title and close views are therefore reached through baseCoursewareHeader.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

public final class UibaseCoursewareManageLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baseCoursewareContainer;

  /**
   * Holds a binding, not a view; its getRoot() returns the header's RelativeLayout.
   */
  @NonNull
  public final UibaseCoursewareManageHeaderBinding baseCoursewareHeader;

  private UibaseCoursewareManageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baseCoursewareContainer,
      @NonNull UibaseCoursewareManageHeaderBinding baseCoursewareHeader) {
    this.rootView = rootView;
    this.baseCoursewareContainer = baseCoursewareContainer;
    this.baseCoursewareHeader = baseCoursewareHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseCoursewareManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseCoursewareManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uibase_courseware_manage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseCoursewareManageLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.base_courseware_container;
      RelativeLayout baseCoursewareContainer = rootView.findViewById(id);
      if (baseCoursewareContainer == null) {
        break missingId;
      }

      id = R.id.base_courseware_header;
      // Looked up as plain View because only the nested bind needs its children and their types.
      View baseCoursewareHeader = rootView.findViewById(id);
      if (baseCoursewareHeader == null) {
        break missingId;
      }
      // Runs the header's own checks. A missing title or close view throws from there, naming that
      // child rather than base_courseware_header, and a header root that is not a RelativeLayout
      // throws ClassCastException.
      UibaseCoursewareManageHeaderBinding binding_baseCoursewareHeader = UibaseCoursewareManageHeaderBinding.bind(baseCoursewareHeader);

      // The container is checked before the header, so when both are missing only
      // base_courseware_container is reported; the root must be a LinearLayout for this cast to
      // succeed.
      return new UibaseCoursewareManageLayoutBinding((LinearLayout) rootView,
          baseCoursewareContainer, binding_baseCoursewareHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
