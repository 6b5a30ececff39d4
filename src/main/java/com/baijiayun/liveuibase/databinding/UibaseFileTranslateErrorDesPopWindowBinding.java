/*
 * Binds the file translate error popup layout, whose RelativeLayout root serves both as the
 * binding root and as the error container field. bind casts the root first, then requires the
 * message text view by id, and throws with its resource name if that view is absent. Both inflate
 * overloads route through bind.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class UibaseFileTranslateErrorDesPopWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so changes to either one affect the same view.
   */
  @NonNull
  public final RelativeLayout baseFileTranslateErrorContainer;

  @NonNull
  public final TextView baseFileTranslateErrorMsg;

  private UibaseFileTranslateErrorDesPopWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseFileTranslateErrorContainer,
      @NonNull TextView baseFileTranslateErrorMsg) {
    this.rootView = rootView;
    this.baseFileTranslateErrorContainer = baseFileTranslateErrorContainer;
    this.baseFileTranslateErrorMsg = baseFileTranslateErrorMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseFileTranslateErrorDesPopWindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseFileTranslateErrorDesPopWindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's top view; the optional addView below attaches it.
    View root = inflater.inflate(R.layout.uibase_file_translate_error_des_pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseFileTranslateErrorDesPopWindowBinding bind(@NonNull View rootView) {
    // The root view is also the error container.
    RelativeLayout baseFileTranslateErrorContainer = (RelativeLayout) rootView;

    // Because the cast above runs first, a root that is not a RelativeLayout fails with
    // ClassCastException before any id is checked.
    int id;
    missingId: {
      id = R.id.base_file_translate_error_msg;
      TextView baseFileTranslateErrorMsg = rootView.findViewById(id);
      if (baseFileTranslateErrorMsg == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as the container.
      return new UibaseFileTranslateErrorDesPopWindowBinding((RelativeLayout) rootView,
          baseFileTranslateErrorContainer, baseFileTranslateErrorMsg);
    }
    // Only base_file_translate_error_msg can be reported here, since it is the only id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
