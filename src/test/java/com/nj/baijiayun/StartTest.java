/*
 * Robolectric tests of the app's start. Each test boots the application and MainActivity against a
 * class-wide ApiServerRule, then checks what the start leaves behind: the process singletons, the
 * activity opened on top, the tab bar with its four fragments, and a tab switch sent over
 * LiveDataBus. The tab tests read fragments by index in a fixed order: 0 Home, 1 CourseList, 2 a
 * web tab and 3 UserMain.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactFragment;
import com.nj.baijiayun.basic.manager.AppActivityManager;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.fragment.web.WebTabFragment;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.config.ConfigManager;
import com.nj.baijiayun.module_public.helper.ContractCache;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    /**
     * These are the fragments held by the activity's support FragmentManager, so the indexes the
     * tests use depend on the order of this list.
     */
    private List<Fragment> tabFragments(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments();
    }

    @Test
    public void processStartSetsUpTheSdksInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getInstance());
        // ConfigManager's base URL has to match the api.base.url system property that the rule's
        // server address is published through.
        assertNotNull(HttpManager.getInstance().getClient());
        assertEquals(System.getProperty("api.base.url"), ConfigManager.getBaseUrl());
        // Only create() is driven, so AppActivityManager must already report MainActivity as
        // current after onCreate alone, without start or resume.
        Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(AppActivityManager.getInstance().currentActivity() instanceof MainActivity);
    }

    @Test
    public void withoutTokenTheSearchPortalOpensOverTheTabs() throws InterruptedException {
        MainActivity activity = Screens.startApp();
        // This takes the next intent off the shadow application's queue of started activities, and
        // gives null when none was started, which the token test below relies on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseAppReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SearchPortal", next.getStringExtra("path"));
        // All four tab fragments exist even while the portal is opened over them.
        assertEquals(4, tabFragments(activity).size());
    }

    @Test
    public void withTokenTheAccountPagesRunAndNoPortalOpens() throws InterruptedException {
        // The token is set before startApp, so this start takes the signed-in path.
        ConfigManager.setToken("t-1");
        MainActivity activity = Screens.startApp();
        // With a token, nothing is started on top of MainActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(4, tabFragments(activity).size());
    }

    @Test
    public void tabsAreBuiltFromTheDownloadedConfig() throws InterruptedException {
        MainActivity activity = Screens.startApp();
        LinearLayout bar = activity.findViewById(R.id.main_tab_bar);
        // Children 0 and 3 of the bar are cast to TextView, so each tab label is a direct TextView
        // child in tab order.
        assertEquals("Home", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Me", ((TextView) bar.getChildAt(3)).getText().toString());
        List<Fragment> fragments = tabFragments(activity);
        assertEquals("Home", ((ReactFragment) fragments.get(0)).getComponentName());
        assertEquals("CourseList", ((ReactFragment) fragments.get(1)).getComponentName());
        assertTrue(fragments.get(2) instanceof WebTabFragment);
        assertEquals("UserMain", ((ReactFragment) fragments.get(3)).getComponentName());
        // After the start, the first tab is the one shown.
        assertTrue(fragments.get(0).isVisible());
        // The agreements were fetched with the tabs.
        ApiServerRule.idleUntil(() -> !ContractCache.getUserRegisterContract().isEmpty()
                && !ContractCache.getUserProtectContract().isEmpty());
        // This is asserted only after the wait above, since the agreements can still be empty when
        // the tabs are already built.
        assertTrue(ContractCache.getUserProtectContract().startsWith("Privacy terms"));
    }

    @Test
    public void aRouterOnTheBusSwitchesToItsTab() throws InterruptedException {
        MainActivity activity = Screens.startApp();
        // The "Person" key should lead to index 3, the UserMain tab. The value is posted rather
        // than set, so the main looper is idled before the tab state is read.
        LiveDataBus.get().with("main_tab_switch_exist_tab").postValue("Person");
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = tabFragments(activity);
        assertTrue(fragments.get(3).isVisible());
        assertTrue(fragments.get(0).isHidden());
        // The bar marks the chosen tab through its child's selected state.
        assertTrue(((LinearLayout) activity.findViewById(R.id.main_tab_bar)).getChildAt(3).isSelected());
    }
}
