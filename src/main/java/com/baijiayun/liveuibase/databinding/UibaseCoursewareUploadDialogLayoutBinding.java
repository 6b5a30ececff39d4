/*
 * Holds typed references to the views of the courseware upload dialog layout, so callers reach
 * them without their own lookups. Either inflate overload builds the layout and hands the new root
 * to bind. bind looks up eight child views by id in a fixed order and passes them, with the root,
 * to the private constructor. The fields are final and set once, so a binding stays tied to the
 * view tree it was made from. If any child id is not found, no binding is made and bind throws
 * instead.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseCoursewareUploadDialogLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * ConstraintLayout type as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout baseCoursewareUploadAnimContainer;

  @NonNull
  public final AppCompatImageView baseCoursewareUploadCloseWindow;

  @NonNull
  public final View baseCoursewareUploadContentDividerLine;

  @NonNull
  public final RelativeLayout baseCoursewareUploadStaticContainer;

  @NonNull
  public final TextView baseCoursewareUploadTips;

  @NonNull
  public final View baseDialogTitleDividerLine;

  @NonNull
  public final AppCompatImageView windowCourseWareAddAnimUploadIcon;

  @NonNull
  public final AppCompatImageView windowCourseWareAddStaticUploadIcon;

  private UibaseCoursewareUploadDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout baseCoursewareUploadAnimContainer,
      @NonNull AppCompatImageView baseCoursewareUploadCloseWindow,
      @NonNull View baseCoursewareUploadContentDividerLine,
      @NonNull RelativeLayout baseCoursewareUploadStaticContainer,
      @NonNull TextView baseCoursewareUploadTips, @NonNull View baseDialogTitleDividerLine,
      @NonNull AppCompatImageView windowCourseWareAddAnimUploadIcon,
      @NonNull AppCompatImageView windowCourseWareAddStaticUploadIcon) {
    this.rootView = rootView;
    this.baseCoursewareUploadAnimContainer = baseCoursewareUploadAnimContainer;
    this.baseCoursewareUploadCloseWindow = baseCoursewareUploadCloseWindow;
    this.baseCoursewareUploadContentDividerLine = baseCoursewareUploadContentDividerLine;
    this.baseCoursewareUploadStaticContainer = baseCoursewareUploadStaticContainer;
    this.baseCoursewareUploadTips = baseCoursewareUploadTips;
    this.baseDialogTitleDividerLine = baseDialogTitleDividerLine;
    this.windowCourseWareAddAnimUploadIcon = windowCourseWareAddAnimUploadIcon;
    this.windowCourseWareAddStaticUploadIcon = windowCourseWareAddStaticUploadIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseCoursewareUploadDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseCoursewareUploadDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root itself rather than the parent; passing parent still lets the inflater build the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.uibase_courseware_upload_dialog_layout, parent, false);
    // Attaching is done by hand after inflating; when attachToParent is true, parent has to be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing-view failure leaves the root already added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static UibaseCoursewareUploadDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the exception names the
      // earliest; for example, with both the tips text and the static icon missing, id holds
      // base_courseware_upload_tips when the block is left.
      id = R.id.base_courseware_upload_anim_container;
      RelativeLayout baseCoursewareUploadAnimContainer = rootView.findViewById(id);
      if (baseCoursewareUploadAnimContainer == null) {
        break missingId;
      }

      id = R.id.base_courseware_upload_close_window;
      AppCompatImageView baseCoursewareUploadCloseWindow = rootView.findViewById(id);
      if (baseCoursewareUploadCloseWindow == null) {
        break missingId;
      }

      id = R.id.base_courseware_upload_content_divider_line;
      View baseCoursewareUploadContentDividerLine = rootView.findViewById(id);
      if (baseCoursewareUploadContentDividerLine == null) {
        break missingId;
      }

      id = R.id.base_courseware_upload_static_container;
      RelativeLayout baseCoursewareUploadStaticContainer = rootView.findViewById(id);
      if (baseCoursewareUploadStaticContainer == null) {
        break missingId;
      }

      id = R.id.base_courseware_upload_tips;
      TextView baseCoursewareUploadTips = rootView.findViewById(id);
      if (baseCoursewareUploadTips == null) {
        break missingId;
      }

      id = R.id.base_dialog_title_divider_line;
      View baseDialogTitleDividerLine = rootView.findViewById(id);
      if (baseDialogTitleDividerLine == null) {
        break missingId;
      }

      id = R.id.window_course_ware_add_anim_upload_icon;
      AppCompatImageView windowCourseWareAddAnimUploadIcon = rootView.findViewById(id);
      if (windowCourseWareAddAnimUploadIcon == null) {
        break missingId;
      }

      id = R.id.window_course_ware_add_static_upload_icon;
      AppCompatImageView windowCourseWareAddStaticUploadIcon = rootView.findViewById(id);
      if (windowCourseWareAddStaticUploadIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the root passed to bind
      // to be a ConstraintLayout, otherwise a ClassCastException is thrown instead of the
      // missing-view error.
      return new UibaseCoursewareUploadDialogLayoutBinding((ConstraintLayout) rootView,
          baseCoursewareUploadAnimContainer, baseCoursewareUploadCloseWindow,
          baseCoursewareUploadContentDividerLine, baseCoursewareUploadStaticContainer,
          baseCoursewareUploadTips, baseDialogTitleDividerLine, windowCourseWareAddAnimUploadIcon,
          windowCourseWareAddStaticUploadIcon);
    }
    // id still holds the value from the lookup that failed; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a caller never receives a binding with a null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
