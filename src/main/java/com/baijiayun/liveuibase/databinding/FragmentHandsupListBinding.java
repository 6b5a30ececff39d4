/*
 * Gives typed access to the four views of the fragment_handsup_list layout and to its
 * HandsUpViewModel variable. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_handsup_list. The
 * overloads that take no component pass DataBindingUtil's default component. The view fields are
 * set once in the constructor and never change. The view model is held in mViewmodel, which
 * getViewmodel reads and setViewmodel fills.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.handsuplist.HandsUpViewModel;

/**
 * Data binding for the hands-up list layout: its four views and the bindable view model, whose
 * storing is left to the subclass.
 */
public abstract class FragmentHandsupListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDialogClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tv;

  @NonNull
  public final View viewDiv;

  /**
   * Stays null until setViewmodel stores a model, and getViewmodel returns it unchanged, so
   * callers must allow for null.
   */
  @Bindable
  protected HandsUpViewModel mViewmodel;

  protected FragmentHandsupListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivDialogClose, RecyclerView recyclerView, TextView tv, View viewDiv) {
    // The parent keeps the root and the number of observed local fields. The view fields below are
    // then fixed for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDialogClose = ivDialogClose;
    this.recyclerView = recyclerView;
    this.tv = tv;
    this.viewDiv = viewDiv;
  }

  public abstract void setViewmodel(@Nullable HandsUpViewModel viewmodel);

  @Nullable
  public HandsUpViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentHandsupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHandsupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandsupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding created for R.layout.fragment_handsup_list being of this
    // type.
    return (FragmentHandsupListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_handsup_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHandsupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentHandsupListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_handsup_list, null, false, component);
  }

  /**
   * For a view already inflated from this layout; no new views are created.
   */
  public static FragmentHandsupListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHandsupListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHandsupListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_handsup_list);
  }
}
