/*
 * Tests the two hosts for non-native pages. NativeWebViewActivity loads its "url" extra into a
 * WebView. BaseAppReactActivity shows a ReactFragment for a page name and a query string.
 * Robolectric's ShadowWebView records loads, history, back calls and lifecycle calls, so the
 * activity's WebView handling is checked without rendering. This class uses no API server rule.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_main.ui.NativeWebViewActivity;
import com.nj.baijiayun.rn_interface.services.RnServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageHostsTest {
    @Test
    public void theWebPageLoadsItsUrlTakesTitlesAndWalksBackThroughItsHistory() {
        HomeTabs.openRoute("https://example.org/a");
        // The intent HomeTabs started is passed to the controller so the page receives its url
        // extra.
        ActivityController<NativeWebViewActivity> controller = Robolectric.buildActivity(NativeWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        NativeWebViewActivity page = controller.get();
        WebView web = page.findViewById(R.id.wv_native_privacy);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.org/a", shadow.getLastLoadedUrl());
        // JavaScript is enabled and text zoom stays at 100 percent.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(100, web.getSettings().getTextZoom());
        shadow.getWebChromeClient().onReceivedTitle(web, "Page A");
        // A title of "about:blank" is ignored, so the toolbar keeps "Page A".
        shadow.getWebChromeClient().onReceivedTitle(web, "about:blank");
        assertEquals("Page A", page.getToolBar().getTitle().toString());
        // A link opens in the page; back walks back to the first page, then closes the screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/b"));
        assertEquals("https://example.org/b", shadow.getLastLoadedUrl());
        // Two history entries make the first back press go back in the WebView instead of closing
        // the screen.
        shadow.pushEntryToHistory("https://example.org/a");
        shadow.pushEntryToHistory("https://example.org/b");
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The activity passes resume and pause on to the WebView and, on destroy, clears its
        // history and destroys it.
        assertTrue(shadow.wasOnResumeCalled());
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadow.wasClearHistoryCalled());
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void withoutUrlTheWebPageStaysBlank() {
        // Started with no url extra, the page loads nothing at all.
        NativeWebViewActivity page = Robolectric.buildActivity(NativeWebViewActivity.class).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.wv_native_privacy)).getLastLoadedUrl());
    }

    @Test
    public void theRnPageShowsItsPageWithTheExactParamsOnlyAndBacksOut() {
        // From "id=3&a=b=c&x=&k=v" only pairs with exactly one "=" and a non-empty value become
        // launch options: id and k stay, while a, which has two "=", and x, which has an empty
        // value, are dropped.
        RnServiceManager.getPageService().openPage("CourseDetail", "id=3&a=b=c&x=&k=v");
        BaseAppReactActivity<?> page = Screens.started(BaseAppReactActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar is hidden and the React page fills the frame.
        assertEquals(View.GONE, page.getToolBar().getVisibility());
        ReactFragment fragment = (ReactFragment) page.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals("CourseDetail", fragment.getComponentName());
        Bundle options = fragment.getLaunchOptions();
        assertEquals("3", options.getString("id"));
        assertEquals("v", options.getString("k"));
        assertFalse(options.containsKey("a"));
        assertFalse(options.containsKey("x"));
        // The page does not take the back press, so the screen closes.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
