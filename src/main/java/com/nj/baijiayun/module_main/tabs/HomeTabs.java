/*
 * Holds the home screen's bottom tabs as shared static state and turns tab descriptions into
 * fragments and navigation. setTabs supplies the list that getTabs and isTabRouter read. navigate
 * uses that list to decide whether a router name switches to an existing tab through the bus or
 * opens a separate page or URL. createFragments builds one fragment per tab, in list order, so its
 * result lines up with the title and icon arrays from the other helpers. loadBottomTabs fetches
 * tabs from the server and stores them in the cache, not in the static list.
 */
package com.nj.baijiayun.module_main.tabs;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.manager.AppActivityManager;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.util.FragmentFactory;
import com.nj.baijiayun.module_common.util.RxHelper;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.api.MainApiService;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_main.fragment.CourseTabFragment;
import com.nj.baijiayun.module_main.fragment.GroupTabFragment;
import com.nj.baijiayun.module_main.fragment.IndexTabFragment;
import com.nj.baijiayun.module_main.fragment.PersonTabFragment;
import com.nj.baijiayun.module_main.fragment.StudyCalendarTabFragment;
import com.nj.baijiayun.module_main.fragment.web.H5TabFragment;
import com.nj.baijiayun.module_main.fragment.web.WebTabFragment;
import com.nj.baijiayun.module_public.config.ConfigManager;
import com.nj.baijiayun.module_public.helper.ContractCache;
import com.nj.baijiayun.module_public.helper.JumpHelper;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;
import com.nj.baijiayun.module_public.temple.BaseWebFragment;
import com.nj.baijiayun.rn_interface.services.RnServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeTabs {
    /**
     * Null until setTabs or getTabs is called; setTabs keeps the caller's list itself, not a
     * copy.
     */
    private static List<HomeBottomTabBean> tabs;

    /**
     * Holds a single entry, the known H5 path from ConfigManager, read once when the class loads;
     * isKnownRouter compares against it.
     */
    private static final String[] knownRouterNames;

    static {
        ConfigManager.getDefaultH5Path();
        ConfigManager.getKnownH5Path();
        knownRouterNames = new String[]{ConfigManager.getKnownH5Path()};
    }

    // region navigate

    public static void openRoute(String jumpRouter) {
        // A recommend of 0 means no recommendation is attached, and tab switching is allowed.
        openRouteWithRecommend(jumpRouter, 0, true);
    }

    public static void openRouteWithRecommend(String jumpRouter, int recommend, boolean shouldTabSwitch) {
        navigate(jumpRouter, recommend, shouldTabSwitch, "");
    }

    /**
     * Maps inner router names to fragment classes. Index, Person and Course are caught earlier in
     * createFragments, so lookups there only reach the other entries; a router missing from the
     * map makes requireNonNull throw NullPointerException.
     */
    public static final Map<String, Class<? extends BaseAppFragment>> routeToClassMap = new HashMap<String, Class<? extends BaseAppFragment>>() {{
        put("Course", CourseTabFragment.class);
        put("Index", IndexTabFragment.class);
        put("Person", PersonTabFragment.class);
        put("StudyCalendar", StudyCalendarTabFragment.class);
        put("Group", GroupTabFragment.class);
    }};

    public static void navigate(String tabRouter, int recommendId, boolean shouldTabSwitch, String title) {
        // Checks run in order: a null router is ignored, any router starting with "http" (https
        // too) is opened as a URL, and only then are tab and page routes considered.
        if (tabRouter == null) return;
        if (tabRouter.startsWith("http")) {
            JumpHelper.openUrl(tabRouter);
            return;
        }

        // isTabRouter reads getTabs, which is empty until setTabs is called, so before that every
        // non-URL router falls through to the page switch below.
        if (shouldTabSwitch && isTabRouter(tabRouter)) {
            //是tab
            if (!(AppActivityManager.getInstance().currentActivity() instanceof MainActivity)) {
                ARouter.getInstance()
                        .build("/main/home")
                        .navigation();
            }
            LiveDataBus.get().with("main_tab_switch_exist_tab").postValue(tabRouter);
        } else {
            String url;
            switch (tabRouter) {
                case "StudyCalendar":
                    Postcard calendarCard = ARouter.getInstance()
                            .build("/course/learn_calendar");
                    calendarCard.withBoolean("isFromMain", true).navigation();
                    break;
                case "Group":
                    ARouter.getInstance()
                            .build("/assemble/assemble_list")
                            .navigation();
                    break;
                case "Course":
                    Postcard selectCourseCard = ARouter.getInstance()
                            .build("/main/select_course");
                    // Zero means no recommendation, so the title extra is only sent together with
                    // a recommendId; for example ("Course", 12, false, "Math") adds recommendId 12
                    // and title "Math".
                    if (recommendId != 0) {
                        selectCourseCard.withInt("recommendId", recommendId);
                        selectCourseCard.withString("title", title);
                    }
                    selectCourseCard.navigation();
                    break;
                default:
                    // Any other router becomes a configured URL; for example router "X" with
                    // recommendId 5 opens getRouterUrl("X") followed by "?recommend=5".
                    url = ConfigManager.getRouterUrl(tabRouter);
                    if (recommendId != 0) {
                        url += "?recommend=" + recommendId;
                    }
                    JumpHelper.openUrl(url);
                    break;
            }
        }

    }

    // endregion

    // region fragment
    @Deprecated
    public static int[] getDefaultIcons(List<HomeBottomTabBean> tabs) {
        // Every entry is the same launcher icon, one per tab.
        int[] icons = new int[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = R.mipmap.ic_launcher;
        }
        return icons;
    }

    /**
     * Inner-router tabs get fragments from the fragment service by name or from routeToClassMap.
     * Other tabs get a lazily loading web fragment: WebTabFragment for a web URL link,
     * H5TabFragment when the H5 path is the known one, otherwise WebTabFragment. Each bundle
     * carries the tab title under "title".
     */
    public static List<Fragment> createFragments(List<HomeBottomTabBean> tabs) {
        List<Fragment> fragments = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            HomeBottomTabBean tab = tabs.get(i);
            if (tab.isAppInnerRouter()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", tab.getTitle());
                if ("Index".equals(tab.getRouter())) {
                    fragments.add(RnServiceManager.getFragmentService().createFragment("Home", bundle));
                } else if ("Person".equals(tab.getRouter())) {
                    fragments.add(RnServiceManager.getFragmentService().createFragment("UserMain", bundle));
                } else if ("Course".equals(tab.getRouter())) {
                    fragments.add(RnServiceManager.getFragmentService().createFragment("CourseList", bundle));
                } else {
                    Class<? extends BaseAppFragment> fragmentClass = routeToClassMap.get(tab.getRouter());
                    fragments.add(FragmentFactory.newInstance(bundle, Objects.requireNonNull(fragmentClass)));
                }
            } else {
                if (tab.isWebUrlLink()) {
                    fragments.add(newLazyWebFragment(tab.getWebUrl(), tab.getTitle()));
                } else {
                    if (isKnownRouter(tab.getH5Path())) {
                        fragments.add(newH5Fragment(tab.getH5Path(), tab.getTitle(), true));
                    } else {
                        fragments.add(newWebFragment(tab.getH5Path(), tab.getTitle(), true));
                    }
                }
            }
        }
        return fragments;
    }


    public static List<HomeBottomTabBean> getTabs() {
        // Creates an empty list on first use, so callers never get null; the same list instance is
        // returned each time.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    public static String[] nullArray(List<HomeBottomTabBean> tabs) {
        // Same length as the tab list with every entry null, so it can stand in for an icon array.
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = null;
        }
        return icons;
    }

    /**
     * Selected and unselected icon arrays are index-parallel to the tab list and to
     * createFragments' result.
     */
    public static String[] getSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = tabs.get(i).getSelectIcon();
        }
        return icons;
    }

    public static String[] getTitles(List<HomeBottomTabBean> tabs) {
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = tabs.get(i).getTitle();
        }
        return icons;
    }

    public static String getTitle(Bundle data) {
        // Reads the "title" key written by createFragments and newFragment; the bundle must be
        // non-null.
        return data.getString("title");
    }

    public static String getTitleOrDefault(Bundle bundle, String defaultTitle) {
        // Returns the default both for a null bundle and for a bundle without a "title" key.
        if (bundle != null) {
            return bundle.getString("title", defaultTitle);
        }
        return defaultTitle;
    }

    public static String[] getUnSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = tabs.get(i).getUnSelectIcon();
        }
        return icons;
    }

    public static boolean isTabRouter(String router) {
        List<HomeBottomTabBean> tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Returns on the first tab whose router equals the argument; matching is exact and
            // case-sensitive.
            if (tabs.get(i).getRouter().equals(router)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAccessToken() {
        // True only for a non-null, non-empty token.
        return !TextUtils.isEmpty(ConfigManager.getToken());
    }

    private static boolean isKnownRouter(String h5Path) {
        for (String knownRouterName : knownRouterNames) {
            // Exact string match; a null h5Path never matches because equals(null) is false.
            if (knownRouterName.equals(h5Path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLazyLoad(Bundle bundle) {
        // A bundle without the "lazyLoad" key reads as false.
        return bundle.getBoolean("lazyLoad");
    }

    /**
     * Packs url, title and lazyLoad into the arguments; the unchecked cast relies on
     * FragmentFactory returning an instance of clazz.
     */
    private static <T extends BaseWebFragment> T newFragment(Class<T> clazz, String url, String title, boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("lazyLoad", lazyLoad);
        return (T) FragmentFactory.newInstance(args, clazz);
    }

    public static WebTabFragment newLazyWebFragment(String url, String title) {
        // Always lazy, unlike newWebFragment, which lets the caller choose.
        return newFragment(WebTabFragment.class, url, title, true);
    }

    public static WebTabFragment newWebFragment(String url, String title, boolean lazyLoad) {
        return newFragment(WebTabFragment.class, url, title, lazyLoad);
    }

    public static H5TabFragment newH5Fragment(String url, String title, boolean lazyLoad) {
        return newFragment(H5TabFragment.class, url, title, lazyLoad);
    }


    // endregion


    public static void loadBottomTabs() {
        // Runs the request on the schedulers from RxHelper. On success the tabs are wrapped in a
        // helper bean, cached under "bottom_nav_key", and then ensureContracts runs; the static
        // tabs field is not changed. Failures are ignored, leaving the cache as it was.
        HttpManager.getInstance().getClient().createService(MainApiService.class).getBottomTabs()
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<HomeBottomTabWrapperBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeBottomTabWrapperBean> response) {
                        HomeBottomTabHelperBean helperBean = new HomeBottomTabHelperBean(response.getData().getTabs());
                        CacheHelper.getInstance().put("bottom_nav_key", helperBean);
                        ContractCache.ensureContracts();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    public static void setTabs(List<HomeBottomTabBean> tabs) {
        // Replaces the shared list that isTabRouter and navigate consult.
        HomeTabs.tabs = tabs;
    }
}
