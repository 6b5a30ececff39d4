/*
 * Keeps the error page's views in step with two variables, the ErrorFragment and the
 * ErrorViewModel. Each setter stores its variable, sets a dirty bit under the lock and requests a
 * rebind. executeBindings later takes the bits and rewrites only what they cover. The click
 * listeners depend on the fragment alone. The texts and the reason's visibility depend on both
 * variables. invalidateAll forces everything to be written on the first pass.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baijiayun.liveuibase.BR;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

/**
 * Binds the error page to an ErrorViewModel and its ErrorFragment: the reason shows
 * errorModel.content and is hidden when empty, the buttons show the model's texts and call the
 * fragment's onPositive and onNegative.
 */
public class UibaseFragmentErrorBindingImpl extends UibaseFragmentErrorBinding {

    /**
     * There are no included layouts and no views found by id only, so mapBindings fills only the
     * root and the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // Slot 0 is the root (base_error_main_container), slots 1 to 3 are the tagged views.
    // flags: 0x1 errorFragment, 0x2 errorModel, 0x4 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UibaseFragmentErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UibaseFragmentErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the negative button, slot 2 the positive button, slot 0 the container and slot
        // 3 the reason text, in the order the parent constructor takes them.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the views.
        this.baseErrorFragmentNegativeBtn.setTag(null);
        this.baseErrorFragmentPositiveBtn.setTag(null);
        this.baseErrorMainContainer.setTag(null);
        this.fragmentErrorReason.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because the full-rebind bit already covers both
                // variable bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.errorFragment == variableId) {
            setErrorFragment((ErrorFragment) variable);
        }
        else if (BR.errorModel == variableId) {
            setErrorModel((ErrorViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setErrorFragment(@Nullable ErrorFragment ErrorFragment) {
        this.mErrorFragment = ErrorFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.errorFragment);
        super.requestRebind();
    }

    @Override
    public void setErrorModel(@Nullable ErrorViewModel ErrorModel) {
        this.mErrorModel = ErrorModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock. A setter that runs during binding
            // therefore marks new bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ErrorFragment errorFragment = mErrorFragment;
        ErrorViewModel errorModel = mErrorModel;
        String errorModelContent = null;
        String errorModelPositiveText = null;
        String errorModelNegativeText = null;
        int errorFragmentCheckVisibilityErrorModelContent = 0;
        View.OnClickListener errorFragmentOnPositive = null;
        View.OnClickListener errorFragmentOnNegative = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (errorModel != null) {
                // content is lateinit: the model must have been through init before it is bound.
                errorModelContent = errorModel.getContent();
                errorModelPositiveText = errorModel.getPositiveText();
                errorModelNegativeText = errorModel.getNegativeText();
            }
            if (errorFragment != null) {
                // Given "" when there is no model. The int it returns is used directly as the
                // reason's visibility.
                errorFragmentCheckVisibilityErrorModelContent = errorFragment.checkVisibility(
                        errorModelContent != null ? errorModelContent : "");
                // The lambdas hold the fragment that was current at bind time. Setting a new
                // fragment sets bit 0x1, which rebuilds them.
                errorFragmentOnPositive = v -> errorFragment.onPositive();
                errorFragmentOnNegative = v -> errorFragment.onNegative();
            }
        }
        // Only a fragment change or a full rebind resets the listeners. For example, setErrorModel
        // alone leaves flags at 0x2, and 0x2 & 0x5 is 0, so the listeners stay while the texts
        // below are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            this.baseErrorFragmentNegativeBtn.setOnClickListener(errorFragmentOnNegative);
            this.baseErrorFragmentPositiveBtn.setOnClickListener(errorFragmentOnPositive);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.baseErrorFragmentNegativeBtn, errorModelNegativeText);
            TextViewBindingAdapter.setText(this.baseErrorFragmentPositiveBtn, errorModelPositiveText);
            TextViewBindingAdapter.setText(this.fragmentErrorReason, errorModelContent);
            // With no fragment bound, this stays 0, which is View.VISIBLE.
            this.fragmentErrorReason.setVisibility(errorFragmentCheckVisibilityErrorModelContent);
        }
    }
}
