/*
 * Starts MainActivity with a token the server never issued and waits until ConfigManager's token
 * is cleared. It then asks the presenter built by MainModule for the bottom tabs and expects four
 * of them, with "Home" first.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.di.MainModule;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_public.config.ConfigManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void theMainScreensPresenterDropsAnUnknownTokenAndLoadsTabs() throws InterruptedException {
        ConfigManager.setToken("not-issued");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling two seconds of main-looper time lets delayed startup work run before the test
        // polls for the cleared token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ApiServerRule.idleUntil(() -> ConfigManager.getToken().isEmpty());

        List<HomeBottomTabBean> tabs = new ArrayList<>();
        // loadTabs hands the tabs to the callback once the reply arrives, so the list is filled
        // later and the test waits for it.
        MainModule.provideMainPresenter().loadTabs(tabs::addAll);
        ApiServerRule.idleUntil(() -> !tabs.isEmpty());
        assertEquals("Home", tabs.get(0).getTitle());
        assertEquals(4, tabs.size());
    }
}
