/*
 * Checks where HomeTabs routers lead. A web URL opens a page that takes a "url" extra. Native
 * routers open their activities. A tab router opens MainActivity and posts a tab switch event. A
 * home tile opens its page once it is touched and released. next reads the intent the Application
 * started last, or null when none was started, and Screens.started reads the same queue and builds
 * the page. Each test sets its tabs first, because what a router opens depends on which routers
 * are tabs.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_assemble.ui.AssembleListActivity;
import com.nj.baijiayun.module_course.ui.CourseSearchActivity;
import com.nj.baijiayun.module_course.ui.LearnCalendarActivity;
import com.nj.baijiayun.module_common.util.FragmentFactory;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_main.ui.NativeWebViewActivity;
import com.nj.baijiayun.module_main.ui.SelectCourseActivity;
import com.nj.baijiayun.module_main.widget.HomeTopTabView;
import com.nj.baijiayun.module_public.config.ConfigManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();
    @Rule
    public final TestRule router = Screens.routerRule();

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routersOpenTheirPages() {
        Screens.setTabs("Index", "Course");
        HomeTabs.openRoute("https://example.org/a");
        // A router that is itself a URL opens a page carrying that URL as "url".
        assertEquals("https://example.org/a", next().getStringExtra("url"));
        HomeTabs.navigate("StudyCalendar", 0, true, "");
        // Pages reached through navigate receive isFromMain set to true.
        assertTrue(Screens.started(LearnCalendarActivity.class).getIntent().getBooleanExtra("isFromMain", false));
        HomeTabs.openRoute("Group");
        Screens.started(AssembleListActivity.class);
        // A tab router opens its page when no tab switch is asked for; the title goes with a recommendId.
        HomeTabs.openRouteWithRecommend("Course", 0, false);
        assertFalse(next().hasExtra("title"));
        HomeTabs.navigate("Course", 12, false, "Summer picks");
        Intent course = next();
        assertEquals(SelectCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(12, course.getIntExtra("recommendId", 0));
        assertEquals("Summer picks", course.getStringExtra("title"));
        // "Discover" has no native page, so it opens as a web page at ConfigManager's router URL
        // with "?recommend=3" appended.
        HomeTabs.openRouteWithRecommend("Discover", 3, true);
        Intent web = next();
        assertEquals(NativeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ConfigManager.getRouterUrl("Discover") + "?recommend=3", web.getStringExtra("url"));
        // A null router starts nothing, so the started-activity queue stays empty.
        HomeTabs.openRoute(null);
        assertNull(next());
    }

    @Test
    public void aTabRouterOpensHomeFirstThenSwitches() {
        Screens.setTabs("Index", "Person");
        // Another screen is on top.
        ARouter.getInstance().build("/course/search").navigation();
        Screens.started(CourseSearchActivity.class);
        // "Person" is a tab, so openRoute first brings up MainActivity; once the main looper runs,
        // the tab name is posted on the "main_tab_switch_exist_tab" LiveDataBus channel.
        HomeTabs.openRoute("Person");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Person", LiveDataBus.get().with("main_tab_switch_exist_tab").getValue());
    }

    @Test
    public void aHomeTileShowsItsPressAndOpensItsRouterOnLift() {
        Screens.setTabs("Index");
        // A bare AppCompatActivity hosts the fragment mapped to "Index", so the tile can be tested
        // without MainActivity and its tab loading.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                FragmentFactory.newInstance(new Bundle(), HomeTabs.routeToClassMap.get("Index"))).commitNow();
        HomeTopTabView tile = host.findViewById(R.id.main_tile_calendar);
        TextView text = tile.findViewById(R.id.tv_select_course);
        assertEquals("Study calendar", text.getText().toString());
        // Pressing turns the label white; cancelling brings back the resting colour and starts
        // nothing.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(0xFF8C8C8C, text.getCurrentTextColor());
        assertNull(next());
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A full press and lift brings back the resting colour and starts the calendar page.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0xFF8C8C8C, text.getCurrentTextColor());
        Screens.started(LearnCalendarActivity.class);
    }
}
