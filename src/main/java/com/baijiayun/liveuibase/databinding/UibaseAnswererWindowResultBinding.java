/*
 * Wraps the answerer result layout. inflate turns the layout resource into a view tree and passes
 * its root to bind. bind resolves each child view by ID once and keeps the results in final fields
 * for callers to read. The bar chart, the four text views and the re-edit StateTextView must all
 * be present or bind throws, while the two dividers may be null. getRoot returns the same root
 * view that bind received, so callers add that object itself to their hierarchy.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.barchart.AnswererBarChart;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

/**
 * 答题器窗口 布局
 */
public final class UibaseAnswererWindowResultBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AnswererBarChart barChart;

  /**
   * Null when the inflated layout has no view with the bottom_divider ID, so callers must check it
   * before use.
   */
  @Nullable
  public final View bottomDivider;

  @Nullable
  public final View topDivider;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPublishCount;

  @NonNull
  public final StateTextView tvReedit;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUseTime;

  private UibaseAnswererWindowResultBinding(@NonNull View rootView,
      @NonNull AnswererBarChart barChart, @Nullable View bottomDivider, @Nullable View topDivider,
      @NonNull TextView tvDetail, @NonNull TextView tvPublishCount, @NonNull StateTextView tvReedit,
      @NonNull TextView tvRemark, @NonNull TextView tvUseTime) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
    this.tvDetail = tvDetail;
    this.tvPublishCount = tvPublishCount;
    this.tvReedit = tvReedit;
    this.tvRemark = tvRemark;
    this.tvUseTime = tvUseTime;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // and leaves attaching to the next step; parent must be non-null whenever attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.uibase_answerer_window_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one ends in an exception naming its ID.
    // The dividers are optional and may be null.
    int id;
    missingId: {
      id = R.id.barChart;
      AnswererBarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      // These two lookups leave id unchanged, so a later failure on tv_detail still reports
      // tv_detail, never a divider.
      View bottomDivider = rootView.findViewById(R.id.bottom_divider);

      View topDivider = rootView.findViewById(R.id.top_divider);

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_publish_count;
      TextView tvPublishCount = rootView.findViewById(id);
      if (tvPublishCount == null) {
        break missingId;
      }

      id = R.id.tv_reedit;
      StateTextView tvReedit = rootView.findViewById(id);
      if (tvReedit == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_use_time;
      TextView tvUseTime = rootView.findViewById(id);
      if (tvUseTime == null) {
        break missingId;
      }

      return new UibaseAnswererWindowResultBinding(rootView, barChart, bottomDivider, topDivider,
          tvDetail, tvPublishCount, tvReedit, tvRemark, tvUseTime);
    }
    // id still holds the ID whose lookup returned null; for a missing tv_remark the message is
    // "Missing required view with ID: " followed by a name of the form package:id/tv_remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
