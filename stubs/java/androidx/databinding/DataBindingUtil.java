// Stand-in for androidx.databinding.DataBindingUtil of databinding-runtime, which no registry
// serves: binds data-binding layouts through the app's DataBinderMapperImpl.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        // Attached to the parent, inflate hands back the parent: the new view is its last child.
        if (attachToParent) {
            // Only the last child is bound; the library binds each child that a merge layout adds.
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, root, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    /**
     * Unlike the library, a binding already on the view is never reused.
     */
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        Object tag = root.getTag();
        int layoutId = tag instanceof String ? sMapper.getLayoutId((String) tag) : 0;
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
