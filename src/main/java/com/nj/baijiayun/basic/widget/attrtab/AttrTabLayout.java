package com.nj.baijiayun.basic.widget.attrtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar of BaseAttrTabs of equal width. A tap opens a tab and closes the one open before; a tap on
 * the open tab closes it.
 */
public class AttrTabLayout extends LinearLayout {
    private BaseAttrTab openTab;

    public AttrTabLayout(Context context) {
        this(context, null);
    }

    public AttrTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BaseAttrTab tab) {
        tab.setTabHost(this);
        addView(tab.onCreateTabView(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.onCreateContentView(getContext());
        getChildAt(getChildCount() - 1).setOnClickListener(v -> onTabClick(tab));
    }

    private void onTabClick(BaseAttrTab tab) {
        if (tab.isCheckable()) {
            tab.onSelectChanged(!tab.isSelected());
            return;
        }
        boolean wasOpen = tab == openTab;
        close();
        if (!wasOpen) {
            openTab = tab;
            tab.onSelectChanged(true);
        }
    }

    /**
     * Closes the open tab, if any.
     */
    public void close() {
        if (openTab != null) {
            BaseAttrTab tab = openTab;
            openTab = null;
            tab.onSelectChanged(false);
        }
    }
}
