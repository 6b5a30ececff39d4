/*
 * Declares the data binding holder for the error fragment layout: four view fields plus two
 * bindable variables, the ErrorFragment and the ErrorViewModel. The class is abstract; the setters
 * are left to a concrete subclass, while the getters just return the protected fields. All inflate
 * overloads end in ViewDataBinding.inflateInternal and both bind overloads end in
 * ViewDataBinding.bind. The layout id is fixed to uibase_fragment_error, and the default component
 * is used wherever none is given.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

public abstract class UibaseFragmentErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView baseErrorFragmentNegativeBtn;

  @NonNull
  public final TextView baseErrorFragmentPositiveBtn;

  @NonNull
  public final ConstraintLayout baseErrorMainContainer;

  @NonNull
  public final TextView fragmentErrorReason;

  /**
   * Layout variable written only through the abstract setter and returned as is by
   * getErrorFragment, so it may be null.
   */
  @Bindable
  protected ErrorFragment mErrorFragment;

  /**
   * Layout variable read by getErrorModel; like the fragment variable, it may be null.
   */
  @Bindable
  protected ErrorViewModel mErrorModel;

  /**
   * Hands the binding component, root and local field count to ViewDataBinding; the view fields
   * are assigned once here and stay fixed for the binding's life.
   */
  protected UibaseFragmentErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView baseErrorFragmentNegativeBtn, TextView baseErrorFragmentPositiveBtn,
      ConstraintLayout baseErrorMainContainer, TextView fragmentErrorReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseErrorFragmentNegativeBtn = baseErrorFragmentNegativeBtn;
    this.baseErrorFragmentPositiveBtn = baseErrorFragmentPositiveBtn;
    this.baseErrorMainContainer = baseErrorMainContainer;
    this.fragmentErrorReason = fragmentErrorReason;
  }

  /**
   * Abstract, so storing the value and any view refresh belong to the concrete subclass; null is
   * accepted per the annotation.
   */
  public abstract void setErrorFragment(@Nullable ErrorFragment errorFragment);

  @Nullable
  public ErrorFragment getErrorFragment() {
    return mErrorFragment;
  }

  public abstract void setErrorModel(@Nullable ErrorViewModel errorModel);

  @Nullable
  public ErrorViewModel getErrorModel() {
    return mErrorModel;
  }

  @NonNull
  public static UibaseFragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UibaseFragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component explicitly; the others pass the default one.
   */
  @NonNull
  @Deprecated
  public static UibaseFragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id under the given root and returns its binding,
    // which is then cast to this type.
    return (UibaseFragmentErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.uibase_fragment_error, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static UibaseFragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and no attach, so the layout gets no parent layout params.
    return (UibaseFragmentErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.uibase_fragment_error, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static UibaseFragmentErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UibaseFragmentErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind produces the binding for this layout id from the view; the cast narrows
    // it to this class.
    return (UibaseFragmentErrorBinding)ViewDataBinding.bind(component, view, R.layout.uibase_fragment_error);
  }
}
