/*
 * Drives the home screen in three stages. processLogic starts the MainPageLauncher, and its
 * completion listener runs showTabs(). That method takes the tab list from the cache or from the
 * presenter, and showTabs(list) builds one fragment and one text button per tab. Only one fragment
 * is visible at a time: selectTab hides the current one, shows the new one and recolors every
 * button. Other screens can switch tabs by posting a tab's router string on the
 * main_tab_switch_exist_tab bus channel.
 */
package com.nj.baijiayun.module_main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.mvp.presenter.MainPresenter;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_main.tabs.MainPageLauncher;
import com.nj.baijiayun.module_public.helper.SvgDrawableFactory;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and main screen: runs the start-up pages, then shows the bottom tabs that the last
 * download of the tab config cached under "bottom_nav_key" (with none cached, those its presenter
 * downloads).
 */
@Route(path = "/main/home")
public class MainActivity extends BaseAppActivity<MainPresenter> {
    private MainPageLauncher launcher;
    private LinearLayout tabBar;
    private List<HomeBottomTabBean> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected int bindLayout() {
        return R.layout.main_activity_main;
    }

    @Override
    protected void initView(Bundle bundle) {
        hideToolBar();
        tabBar = findViewById(R.id.main_tab_bar);
    }

    @Override
    protected void registerListener() {
        // A router that matches no tab, or one that arrives while the tab list is still empty,
        // changes nothing.
        LiveDataBus.get().with("main_tab_switch_exist_tab").observe(this, router -> switchTab((String) router));
    }

    @Override
    protected void processLogic(Bundle bundle) {
        launcher = new MainPageLauncher(this);
        // The tabs are built only after the start-up pages finish, so no tab fragment exists while
        // those pages are showing.
        launcher.setOnCompleteListener(this::showTabs);
        launcher.start();
    }

    private void showTabs() {
        // After the start-up pages, which read the token as it was at launch.
        mPresenter.checkAccount();
        HomeBottomTabHelperBean cached = CacheHelper.getInstance().get("bottom_nav_key", HomeBottomTabHelperBean.class);
        if (cached != null) {
            showTabs(cached.getTabs());
        } else {
            // No tab download had finished by the end of the start-up: the presenter fetches them.
            mPresenter.loadTabs(this::showTabs);
        }
    }

    private void showTabs(List<HomeBottomTabBean> tabs) {
        this.tabs = tabs;
        HomeTabs.setTabs(tabs);
        fragments = HomeTabs.createFragments(tabs);
        String[] titles = HomeTabs.getTitles(tabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // Each fragment is added once and hidden. Switching tabs later only toggles
            // visibility, so every tab keeps its state.
            transaction.add(R.id.main_container, fragments.get(i)).hide(fragments.get(i));
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // A final copy of i, because the lambda cannot capture the changing loop variable.
            int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 gives each tab an equal share of the bar; with four tabs, each
            // gets a quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Commits immediately so the fragments are attached before selectTab runs its own
        // transaction on them.
        transaction.commitNow();
        // An empty tab list leaves the bar empty and no fragment shown.
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    private void switchTab(String router) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getRouter().equals(router)) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        transaction.show(fragments.get(index)).commitNow();
        currentTab = index;
        // The icons are looked up on every selection; a null icon leaves that button without an
        // image.
        String[] selectIcons = HomeTabs.getSelectIcons(tabs);
        String[] unSelectIcons = HomeTabs.getUnSelectIcons(tabs);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            boolean selected = i == index;
            // The same color is used for the text and the tinted icon, so a tab's label and icon
            // always match.
            int color = ContextCompat.getColor(this, selected ? R.color.common_main_color : R.color.main_tab_unselected);
            tab.setTextColor(color);
            tab.setSelected(selected);
            String icon = selected ? selectIcons[i] : unSelectIcons[i];
            Drawable drawable = icon == null ? null : SvgDrawableFactory.createSvgDrawable(icon, color, 24, false,
                    getResources().getDisplayMetrics().density);
            tab.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // launcher is null only if onCreate stopped before processLogic created it.
        if (launcher != null) {
            launcher.release();
        }
    }
}
