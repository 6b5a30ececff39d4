/*
 * Binds the answer detail layout. A ListView, a reedit StateTextView, a return text and a
 * right-answer text are required, while the top and bottom dividers are optional and may be null.
 * The root stays a plain View, so bind does no cast. inflate delegates to bind, which returns a
 * populated instance or throws NullPointerException naming the first required view it did not
 * find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class UibaseAnswererWindowDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the bound hierarchy lacks bottom_divider; topDivider behaves the same, so both need
   * a null check before use.
   */
  @Nullable
  public final View bottomDivider;

  /**
   * Its ID resource is named listView, in camel case unlike the others, and the lookup in bind
   * uses R.id.listView.
   */
  @NonNull
  public final ListView listView;

  @Nullable
  public final View topDivider;

  @NonNull
  public final StateTextView tvReedit;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvRightAnswer;

  private UibaseAnswererWindowDetailBinding(@NonNull View rootView,
      @Nullable View bottomDivider, @NonNull ListView listView, @Nullable View topDivider,
      @NonNull StateTextView tvReedit, @NonNull TextView tvReturn,
      @NonNull TextView tvRightAnswer) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.listView = listView;
    this.topDivider = topDivider;
    this.tvReedit = tvReedit;
    this.tvReturn = tvReturn;
    this.tvRightAnswer = tvRightAnswer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the layout's own root. The parent, if given, only
    // provides layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.uibase_answerer_window_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowDetailBinding bind(@NonNull View rootView) {
    // Looks up each view; the dividers are optional, the first missing required view is
    // reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      // Unchecked lookup. A missing divider stays null, and id is overwritten by the next lookup.
      View bottomDivider = rootView.findViewById(id);

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);

      id = R.id.tv_reedit;
      StateTextView tvReedit = rootView.findViewById(id);
      if (tvReedit == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = rootView.findViewById(id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_right_answer;
      TextView tvRightAnswer = rootView.findViewById(id);
      if (tvRightAnswer == null) {
        break missingId;
      }

      // Reached only when all four required views were found. The two dividers go to the
      // constructor as found.
      return new UibaseAnswererWindowDetailBinding(rootView, bottomDivider, listView, topDivider,
          tvReedit, tvReturn, tvRightAnswer);
    }
    // Only required lookups break, so the message never names a divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
