/*
 * Connects a hands-up list layout to a HandsUpViewModel so that a text view shows how many users
 * are in the view model's handsupList LiveData. Setting the view model, or a change reported by
 * that LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the object lock, re-reads the list, re-registers the observer and writes
 * the formatted count. The constructor maps the views into slots and then calls invalidateAll, so
 * the first pass runs even before a view model is set.
 */
package com.baijiayun.liveuibase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.liveuibase.BR;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.handsuplist.HandsUpViewModel;

import java.util.List;

public class FragmentHandsupListBindingImpl extends FragmentHandsupListBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // flags: 0x1 viewmodel.handsupList, 0x2 viewmodel, 0x4 full rebind
    private     long mDirtyFlags = 0xffffffffffffffffL;
    
    static {
        sIncludes = null;
        // Maps view ids to binding slots 2 to 4 for mapBindings. Slot 0 is the root; slot 1, the
        // tv text view, is not listed here and is found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dialog_close, 2);
        sViewsWithIds.put(R.id.view_div, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    public FragmentHandsupListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHandsupListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; its only slot, 0, holds the handsupList
        // LiveData.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags on the two views that carry expressions, once mapBindings has
        // read them.
        this.mboundView0.setTag(null);
        this.tv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with just the
                // full-rebind bit. Any set flag makes the 0x7 mask in executeBindings match.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a BR._all notification marks bit 0x1. Any other field id leaves the flags unchanged and
     * returns false, so no rebind is requested.
     */
    private boolean onChangeViewmodelHandsupList(androidx.lifecycle.MutableLiveData<List<IUserModel>> viewmodelHandsupList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((HandsUpViewModel) variable);
        }
        else {
            // Unknown variable ids return false, which tells the caller this layout has no such
            // variable. A viewmodel value of another type fails the cast above.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable HandsUpViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelHandsupList((androidx.lifecycle.MutableLiveData<List<IUserModel>>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelHandsupListTvSizeToStringAndroidxLifecycleMMutableLiveDataValueTvResourcesGetStringRHandsupUserListViewmodelHandsupListTvSizeToString = null;
        int viewmodelHandsupListTvSize = 0;
        androidx.lifecycle.LiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>> viewmodelHandsupList = null;
        com.baijiayun.liveuibase.handsuplist.HandsUpViewModel viewmodel = mViewmodel;
        java.util.List<com.baijiayun.livecore.models.imodels.IUserModel> viewmodelHandsupListTv = null;

        // Every flag bit lies inside 0x7, so any change recomputes the whole text. Example: a list
        // of 3 users gives size 3, the string "3", and getString(R.string.handsup_user_list, "3").
        // With no view model or no list value, the count is 0.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.handsupList
                    viewmodelHandsupList = viewmodel.getHandsupList();
                }
                // Registers the current LiveData in slot 0 and replaces any earlier one. With a
                // null view model it passes null, so a previous list stops being observed.
                updateLiveDataRegistration(0, viewmodelHandsupList);


                if (viewmodelHandsupList != null) {
                    // read viewmodel.handsupList.getValue()
                    viewmodelHandsupListTv = viewmodelHandsupList.getValue();
                }


                // read viewmodel.handsupList.getValue().size(), 0 when there is no list
                viewmodelHandsupListTvSize = viewmodelHandsupListTv != null ? viewmodelHandsupListTv.size() : 0;


                // read viewmodel.handsupList.getValue().size().toString()
                viewmodelHandsupListTvSizeToStringAndroidxLifecycleMMutableLiveDataValueTvResourcesGetStringRHandsupUserListViewmodelHandsupListTvSizeToString = java.lang.String.valueOf(viewmodelHandsupListTvSize);


                // read tv.resources.getString(R.string.handsup_user_list, viewmodel.handsupList.getValue().size().toString())
                viewmodelHandsupListTvSizeToStringAndroidxLifecycleMMutableLiveDataValueTvResourcesGetStringRHandsupUserListViewmodelHandsupListTvSizeToString = tv.getResources().getString(R.string.handsup_user_list, viewmodelHandsupListTvSizeToStringAndroidxLifecycleMMutableLiveDataValueTvResourcesGetStringRHandsupUserListViewmodelHandsupListTvSizeToString);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask, so the text is rewritten whenever anything changed, even if the
            // count itself did not.
            TextViewBindingAdapter.setText(this.tv, viewmodelHandsupListTvSizeToStringAndroidxLifecycleMMutableLiveDataValueTvResourcesGetStringRHandsupUserListViewmodelHandsupListTvSizeToString);
        }
    }
}
