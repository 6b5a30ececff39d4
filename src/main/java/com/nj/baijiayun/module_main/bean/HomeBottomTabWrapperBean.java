/*
 * The data of the bottom-tab reply, whose tabs key Gson fills.
 */
package com.nj.baijiayun.module_main.bean;

import java.util.List;

public class HomeBottomTabWrapperBean {
    private List<HomeBottomTabBean> tabs;

    public List<HomeBottomTabBean> getTabs() {
        return tabs;
    }
}
