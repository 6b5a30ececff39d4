package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;
import com.nj.baijiayun.module_public.ui.LoginActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the screen tests share: the screen the app started last, the rows a list shows, the tabs.
 */
class Screens {
    /**
     * Signs in through the app's sign-in screen.
     */
    static LoginActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.nj.baijiayun.module_public.R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(com.nj.baijiayun.module_public.R.id.et_password)).setText(password);
        login.findViewById(com.nj.baijiayun.module_public.R.id.btn_login).performClick();
        return login;
    }

    /**
     * Starts the app's main screen and waits until its tabs are loaded and the splash is over.
     */
    static MainActivity startApp() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.idleUntil(() -> CacheHelper.getInstance().get("bottom_nav_key", Object.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    static void awaitToast(String text) throws InterruptedException {
        ApiServerRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Robolectric makes a new Application for each test in one process, and ARouter keeps the
     * first one it was given: this hands ARouter the test's own (ARouter's destroy, then init).
     */
    static TestRule routerRule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                ARouter.getInstance().destroy();
                ARouter.init(RuntimeEnvironment.getApplication());
            }
        };
    }

    /**
     * Creates and shows the activity of the intent the app started last, asserting its class.
     */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the list shows the rows (the API replies off the main thread), else fails.
     */
    static void assertShows(RecyclerView list, String... rows) throws InterruptedException {
        try {
            ApiServerRule.idleUntil(() -> texts(list).equals(Arrays.asList(rows)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(rows), texts(list));
        }
    }

    private static List<String> texts(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return texts;
    }

    /**
     * Sets the bottom tabs to app routers (link_type 1) of the names.
     */
    static List<HomeBottomTabBean> setTabs(String... routers) {
        StringBuilder json = new StringBuilder("[");
        for (String router : routers) {
            json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(router)
                    .append("\",\"router\":\"").append(router).append("\",\"link_type\":1}");
        }
        List<HomeBottomTabBean> tabs = new Gson().fromJson(json + "]", new TypeToken<List<HomeBottomTabBean>>() {
        }.getType());
        HomeTabs.setTabs(tabs);
        return tabs;
    }
}
