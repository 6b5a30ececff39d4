/*
 * Maps two data-binding layouts to their generated bindings and back. getDataBinder checks a
 * layout id against the view's root tag before it builds a binding, and getLayoutId turns such a
 * tag back into the layout id.
 */
package androidx.databinding;

import android.view.View;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.databinding.FragmentHandsupListBindingImpl;
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBindingImpl;

/**
 * The app's data-binding layouts, found by the root tag "layout/name_0" that each one carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag cannot be matched, so it fails at once, before any layout is
        // compared.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The id and the tag must both match. For example, fragment_handsup_list's id with the tag
        // "layout/uibase_fragment_error_0" matches neither branch and reaches the
        // IllegalArgumentException.
        if (layoutId == R.layout.fragment_handsup_list && "layout/fragment_handsup_list_0".equals(tag)) {
            return new FragmentHandsupListBindingImpl(component, view);
        }
        if (layoutId == R.layout.uibase_fragment_error && "layout/uibase_fragment_error_0".equals(tag)) {
            return new UibaseFragmentErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0 in place of a layout id.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_handsup_list_0":
                return R.layout.fragment_handsup_list;
            case "layout/uibase_fragment_error_0":
                return R.layout.uibase_fragment_error;
            default:
                return 0;
        }
    }
}
