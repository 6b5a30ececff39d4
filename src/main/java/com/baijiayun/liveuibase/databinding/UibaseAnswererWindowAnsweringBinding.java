/*
 * Binds the answering window layout and keeps its root as a plain View, so bind accepts any root
 * type without a cast. Of the eight child views, the two dividers are optional: their lookups are
 * never checked and may leave those fields null. The other six must be present, or bind throws
 * NullPointerException with the missing ID. inflate inflates the layout and then delegates to
 * bind.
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
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class UibaseAnswererWindowAnsweringBinding implements ViewBinding {
  /**
   * Held as View, so getRoot needs no cast and bind performs none.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the bound hierarchy has no bottom_divider view, so callers must check it before use;
   * the same holds for topDivider.
   */
  @Nullable
  public final View bottomDivider;

  @NonNull
  public final RelativeLayout llOptionsContainer;

  @Nullable
  public final View topDivider;

  /**
   * The assignment in bind throws ClassCastException if the view with ID tv_end is not a
   * StateTextView. tvRevoke has the same requirement.
   */
  @NonNull
  public final StateTextView tvEnd;

  @NonNull
  public final TextView tvEndtimeTip;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final StateTextView tvRevoke;

  @NonNull
  public final TextView tvSubmitCount;

  private UibaseAnswererWindowAnsweringBinding(@NonNull View rootView,
      @Nullable View bottomDivider, @NonNull RelativeLayout llOptionsContainer,
      @Nullable View topDivider, @NonNull StateTextView tvEnd, @NonNull TextView tvEndtimeTip,
      @NonNull TextView tvRemark, @NonNull StateTextView tvRevoke, @NonNull TextView tvSubmitCount) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.llOptionsContainer = llOptionsContainer;
    this.topDivider = topDivider;
    this.tvEnd = tvEnd;
    this.tvEndtimeTip = tvEndtimeTip;
    this.tvRemark = tvRemark;
    this.tvRevoke = tvRevoke;
    this.tvSubmitCount = tvSubmitCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowAnsweringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowAnsweringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives this layout's root. Attaching, when asked,
    // happens through addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.uibase_answerer_window_answering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowAnsweringBinding bind(@NonNull View rootView) {
    // Looks up each view; the dividers are optional, the first missing required view is
    // reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      // Not checked. A missing divider leaves the local null and binding carries on, and id is
      // simply overwritten by the next lookup.
      View bottomDivider = rootView.findViewById(id);

      id = R.id.ll_options_container;
      RelativeLayout llOptionsContainer = rootView.findViewById(id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);

      id = R.id.tv_end;
      StateTextView tvEnd = rootView.findViewById(id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_endtime_tip;
      TextView tvEndtimeTip = rootView.findViewById(id);
      if (tvEndtimeTip == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_revoke;
      StateTextView tvRevoke = rootView.findViewById(id);
      if (tvRevoke == null) {
        break missingId;
      }

      id = R.id.tv_submit_count;
      TextView tvSubmitCount = rootView.findViewById(id);
      if (tvSubmitCount == null) {
        break missingId;
      }

      // Reached only after all six required views are found. The dividers are passed on as found,
      // null or not.
      return new UibaseAnswererWindowAnsweringBinding(rootView, bottomDivider, llOptionsContainer,
          topDivider, tvEnd, tvEndtimeTip, tvRemark, tvRevoke, tvSubmitCount);
    }
    // Here id always names a required view, because the optional lookups never break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
