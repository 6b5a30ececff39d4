package com.nj.baijiayun.basic.widget.attrtab;

import android.content.Context;
import android.view.View;

/**
 * One tab of an AttrTabLayout: the view shown in the bar, and the content the tab opens when it is
 * selected.
 */
public abstract class BaseAttrTab {
    private AttrTabLayout tabHost;
    private boolean selected;

    public abstract View onCreateTabView(Context ctx);

    public abstract View onCreateContentView(Context ctx);

    public abstract View getContentView();

    public void onSelectChanged(boolean isSelected) {
        selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A checkable tab turns on and off by itself, like a check box, and leaves the open tab open.
     */
    public boolean isCheckable() {
        return false;
    }

    public AttrTabLayout getTabHost() {
        return tabHost;
    }

    void setTabHost(AttrTabLayout tabHost) {
        this.tabHost = tabHost;
    }
}
