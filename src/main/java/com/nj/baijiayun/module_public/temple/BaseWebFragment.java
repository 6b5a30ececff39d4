/*
 * Hosts a WebView that loads its URL at most once: initView loads at once unless lazyLoad is set,
 * while onResume and onHiddenChanged load when the fragment becomes visible. The loaded flag keeps
 * every later call from loading again.
 */
package com.nj.baijiayun.module_public.temple;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.config.ConfigManager;

/**
 * A web page in a fragment. Arguments: "url" (a full URL, or an H5 path under
 * ConfigManager.getDefaultH5Path()), "title", and "lazyLoad" (load when first shown, not when
 * created).
 */
public abstract class BaseWebFragment extends BaseAppFragment {
    private WebView webView;
    private boolean loaded;

    @Override
    protected int bindLayout() {
        return R.layout.public_fragment_web;
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.public_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!requireArguments().getBoolean("lazyLoad")) {
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    private void load() {
        // webView is null before initView and after onDestroyView, so a visibility change at those
        // times loads nothing.
        if (loaded || webView == null) {
            return;
        }
        loaded = true;
        String url = requireArguments().getString("url", "");
        // An argument starting with "http" is loaded as is; any other is appended to the H5 base,
        // for example "index" becomes getBaseUrl() + "h5/index"; a missing argument gives the bare
        // H5 base.
        webView.loadUrl(url.startsWith("http") ? url : ConfigManager.getRouterUrl(url));
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and its reference dropped before the base class tears down the
        // view.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
