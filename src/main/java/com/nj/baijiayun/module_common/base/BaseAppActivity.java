/*
 * Base of the app's screens. Each subclass is laid out inside common_activity_base, whose toolbar
 * and common_content container this class owns, and its hooks are called in a fixed order during
 * onCreate. Back presses from the key and from the toolbar arrow both go through
 * onBackPressedSupport, so one override covers both.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.mvp.BasePresenter;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * A screen under a toolbar. onCreate runs initParams, then lays out bindLayout() below the toolbar,
 * then initView, registerListener and processLogic. With needAutoInject the presenter is injected.
 */
public abstract class BaseAppActivity<T extends BasePresenter> extends AppCompatActivity {
    @Inject
    protected T mPresenter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dagger injection comes before super.onCreate because fragments restored by that call may
        // already need the presenter. When needAutoInject returns false, mPresenter stays null.
        if (needAutoInject()) {
            AndroidInjection.inject(this);
        }
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no views can be found yet at this point.
        initParams();
        setContentView(R.layout.common_activity_base);
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        // The subclass layout is attached inside common_content, so initView can find its views
        // through the activity's findViewById.
        getLayoutInflater().inflate(bindLayout(), (ViewGroup) findViewById(R.id.common_content), true);
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    protected void initParams() {
    }

    protected abstract void initView(Bundle bundle);

    protected abstract void processLogic(Bundle bundle);

    protected abstract void registerListener();

    protected abstract int bindLayout();

    public boolean needAutoInject() {
        return true;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    public void setPageTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Back, from the key or the toolbar; subclasses may take it first.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
