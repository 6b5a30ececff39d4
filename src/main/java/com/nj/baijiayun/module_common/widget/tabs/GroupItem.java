package com.nj.baijiayun.module_common.widget.tabs;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level entry of a DoubleListView (e.g. a category) with its second-level children.
 */
public class GroupItem {
    private String name;
    private List<ChildItem> children = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public List<ChildItem> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
