package com.nj.baijiayun.module_main.bean;

import java.util.List;

/**
 * The downloaded tab list as it is cached under "bottom_nav_key".
 */
public class HomeBottomTabHelperBean {
    private List<HomeBottomTabBean> tabs;

    public HomeBottomTabHelperBean(List<HomeBottomTabBean> tabs) {
        this.tabs = tabs;
    }

    public List<HomeBottomTabBean> getTabs() {
        return tabs;
    }
}
