/*
 * Shows the page given by the intent's url extra in a WebView. initParams stores the url, and
 * initView finds the views and loads it. registerListener attaches clients that keep every link
 * inside the view and copy each page title to the screen title. The lifecycle overrides forward
 * pause and resume to the WebView and tear it down on destroy. Back steps through the WebView
 * history before leaving the activity.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_main.R;

public class NativeWebViewActivity extends BaseAppActivity {
    private WebView webView;
    private String url;
    private ConstraintLayout contentLayout;

    @Override
    protected void initParams() {
        super.initParams();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView(Bundle bundle) {
        contentLayout = findViewById(R.id.cl_content_layout);
        webView = findViewById(R.id.wv_native_privacy);
        loadWebContent(url);
    }

    private void loadWebContent(String url) {
        // If the view was not found or the url is empty, nothing is loaded and none of the
        // settings below are applied.
        if (webView == null || StringUtils.isEmpty(url)) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // Every load goes to the network, not the cache.
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        // Fixing text zoom at 100 keeps the system font-size setting from scaling the page text.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, a wide viewport makes wide pages start zoomed out to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl(url);
    }

    @Override
    protected void processLogic(Bundle bundle) {

    }

    @Override
    public void onBackPressedSupport() {
        // Each back press first pops one page of WebView history. The activity closes only when no
        // history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent before it is destroyed.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (webView != null) {
            // Blanks the page and clears history before destroy(). The field is then nulled so the
            // null checks elsewhere skip the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void registerListener() {
        // No clients are attached when webView is null.
        if (webView == null) {
            return;
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the url here keeps every link, including other
                // hosts, in this WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A blank page's title is ignored so the toolbar keeps the previous title.
                if (!"about:blank".equals(title)) {
                    setPageTitle(title);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected int bindLayout() {
        return R.layout.main_activity_native_web_view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
