package com.baijiayun.liveuibase.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;

/**
 * The view queries of a window or page (its field $): id(...) picks a view under the root, the
 * other calls act on it and return this query, so they chain. Found views are kept until
 * clearRefCache.
 */
public class ViewQuery {
    private final View root;
    private final SparseArray<View> cache = new SparseArray<>();
    private View view;

    public ViewQuery(View root) {
        this.root = root;
        view = root;
    }

    public ViewQuery id(int id) {
        view = cache.get(id);
        if (view == null) {
            view = root.findViewById(id);
            cache.put(id, view);
        }
        return this;
    }

    public View view() {
        return view;
    }

    public ViewQuery clearRefCache() {
        cache.clear();
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public ViewQuery visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public ViewQuery visible() {
        return visibility(View.VISIBLE);
    }

    public ViewQuery gone() {
        return visibility(View.GONE);
    }

    public ViewQuery text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public ViewQuery enable(boolean enabled) {
        view.setEnabled(enabled);
        return this;
    }

    public ViewQuery setSelected(boolean selected) {
        view.setSelected(selected);
        return this;
    }

    /**
     * Checks a switch without telling its listener: an option switch's first option (on) or
     * second (off), or a checkable view.
     */
    public ViewQuery check(boolean checked) {
        if (view instanceof MultiSwitchCompat) {
            ((MultiSwitchCompat) view).setCheckedPosition(checked ? 0 : 1);
        } else {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public ViewQuery setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener listener) {
        ((MultiSwitchCompat) view).setOnCheckedChangeListener(listener);
        return this;
    }
}
