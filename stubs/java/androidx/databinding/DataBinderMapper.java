// Stand-in for androidx.databinding.DataBinderMapper of databinding-runtime, which no registry
// serves: maps a layout to the binding class a data-binding build generates for it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Returns the layout id for the root tag "layout/name_0", or 0 when the tag is not known. */
    public abstract int getLayoutId(String tag);
}
