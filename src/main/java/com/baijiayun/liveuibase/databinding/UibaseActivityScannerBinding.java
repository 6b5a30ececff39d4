/*
 * Ties the uibase_activity_scanner layout to typed fields: a ConstraintLayout root holding a
 * DecoratedBarcodeView from the journeyapps barcode scanner library, a back image and a text view.
 * inflate builds the tree, adds it to a parent only when asked, and passes it to bind. bind finds
 * the three children by id in order and returns a binding only if none is missing.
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
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class UibaseActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under dbarcode_view must be a DecoratedBarcodeView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final DecoratedBarcodeView dbarcodeView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvScanner;

  private UibaseActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DecoratedBarcodeView dbarcodeView, @NonNull AppCompatImageView ivBack,
      @NonNull TextView tvScanner) {
    this.rootView = rootView;
    this.dbarcodeView = dbarcodeView;
    this.ivBack = ivBack;
    this.tvScanner = tvScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.uibase_activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseActivityScannerBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // A miss breaks here with id at the value that failed, so the constructor runs only after all
    // three lookups succeed.
    missingId: {
      id = R.id.dbarcode_view;
      DecoratedBarcodeView dbarcodeView = rootView.findViewById(id);
      if (dbarcodeView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_scanner;
      TextView tvScanner = rootView.findViewById(id);
      if (tvScanner == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root, or the cast throws ClassCastException.
      return new UibaseActivityScannerBinding((ConstraintLayout) rootView, dbarcodeView, ivBack,
          tvScanner);
    }
    // Reports the missing id by its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
