package com.nj.baijiayun.module_common.widget.tabs;

/**
 * A second-level entry of a DoubleListView, picked by its id.
 */
public class ChildItem {
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
