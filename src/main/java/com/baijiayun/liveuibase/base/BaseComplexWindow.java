/*
 * Sets up a titled window for the room screen in two stages. BaseWindow's constructor calls
 * onCreateView, which inflates the shared layout, fills in the title and the back button, and lets
 * the subclass add its content. Only after that does this constructor store the fragment manager,
 * fetch the RouterViewModel and call setBackListener, setExitListener and initView, in that order.
 * The context must be a FragmentActivity.
 */
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A window with a title bar (back, title, exit) over a container that the subclass fills
 * (onCreateContainerView) and whose pages are fragments. It shares the screen's RouterViewModel;
 * initView runs once the window is built, and its fragments show once its view is in the screen.
 */
public abstract class BaseComplexWindow extends BaseWindow {
    protected FragmentManager mFragmentManager;
    protected RouterViewModel mRouterViewModel;
    protected ViewGroup complexContainer;
    protected boolean isPortrait;

    public BaseComplexWindow(Context context, FragmentManager fragmentManager) {
        super(context);
        mFragmentManager = fragmentManager;
        // The cast throws if the context is not a FragmentActivity. A provider scoped to the
        // activity hands every window of that activity the same RouterViewModel.
        mRouterViewModel = new ViewModelProvider((FragmentActivity) context).get(RouterViewModel.class);
        setBackListener();
        setExitListener();
        initView();
    }

    @Override
    protected View onCreateView(Context context) {
        // This runs inside super(context), before mFragmentManager and mRouterViewModel are
        // assigned and before subclass field initialisers run. onCreateContainerView therefore
        // sees those fields as null.
        isPortrait = DisplayUtils.isPortrait(context);
        View view = View.inflate(context, R.layout.uibase_complex_window, null);
        complexContainer = view.findViewById(R.id.complex_container);
        ((TextView) view.findViewById(R.id.tv_complex_window_title)).setText(getDefaultWindowTitle());
        view.findViewById(R.id.iv_complex_window_back).setVisibility(isShowBackBtn() ? View.VISIBLE : View.GONE);
        onCreateContainerView(context);
        return view;
    }

    protected abstract void initView();

    protected abstract void onCreateContainerView(Context context);

    protected abstract String getDefaultWindowTitle();

    protected boolean isShowBackBtn() {
        return true;
    }

    protected boolean isShowRefreshBtn() {
        return false;
    }

    protected abstract void setBackListener();

    protected abstract void setExitListener();

    protected abstract void showFragment(Fragment fragment);

    protected abstract void removeFragment(Fragment fragment);

    protected void setBackBtnVisibility(int visibility) {
        // $ is set in BaseWindow's constructor only after onCreateView returns, so these helpers
        // work from initView onward but not during view creation.
        $.id(R.id.iv_complex_window_back).visibility(visibility);
    }

    protected void setTitle(int titleRes) {
        $.id(R.id.tv_complex_window_title).text(getString(titleRes));
    }
}
