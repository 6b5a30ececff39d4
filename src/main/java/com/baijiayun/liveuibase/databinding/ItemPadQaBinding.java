/*
 * Ties the item_pad_qa layout to typed fields. inflate builds the view tree from the layout
 * resource, adds it to a parent only when asked, and passes it to bind. bind looks up five
 * children by id with the RelativeLayout root and keeps them for the caller, so no later
 * findViewById calls are needed. Lookups run in a fixed order and stop at the first miss, so the
 * exception always names the earliest id that was not found.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class ItemPadQaBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which hands back the whole item for display or
   * attaching.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout qaAskContainer;

  @NonNull
  public final TextView qaAskFromMe;

  @NonNull
  public final TextView qaAskFromName;

  @NonNull
  public final TextView qaAskTime;

  @NonNull
  public final LinearLayout qaContentContainer;

  private ItemPadQaBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout qaAskContainer, @NonNull TextView qaAskFromMe,
      @NonNull TextView qaAskFromName, @NonNull TextView qaAskTime,
      @NonNull LinearLayout qaContentContainer) {
    this.rootView = rootView;
    this.qaAskContainer = qaAskContainer;
    this.qaAskFromMe = qaAskFromMe;
    this.qaAskFromName = qaAskFromName;
    this.qaAskTime = qaAskTime;
    this.qaContentContainer = qaContentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadQaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit the parent without
    // adding the view; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_pad_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadQaBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the throw below with id still set to the value that missed;
    // reaching the return means all five views were found.
    missingId: {
      id = R.id.qa_ask_container;
      ConstraintLayout qaAskContainer = rootView.findViewById(id);
      if (qaAskContainer == null) {
        break missingId;
      }

      id = R.id.qa_ask_from_me;
      TextView qaAskFromMe = rootView.findViewById(id);
      if (qaAskFromMe == null) {
        break missingId;
      }

      id = R.id.qa_ask_from_name;
      TextView qaAskFromName = rootView.findViewById(id);
      if (qaAskFromName == null) {
        break missingId;
      }

      id = R.id.qa_ask_time;
      TextView qaAskTime = rootView.findViewById(id);
      if (qaAskTime == null) {
        break missingId;
      }

      id = R.id.qa_content_container;
      LinearLayout qaContentContainer = rootView.findViewById(id);
      if (qaContentContainer == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, or it throws ClassCastException.
      return new ItemPadQaBinding((RelativeLayout) rootView, qaAskContainer, qaAskFromMe,
          qaAskFromName, qaAskTime, qaContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
