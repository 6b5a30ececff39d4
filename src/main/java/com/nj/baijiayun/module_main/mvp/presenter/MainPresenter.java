package com.nj.baijiayun.module_main.mvp.presenter;

import android.text.TextUtils;

import com.nj.baijiayun.logger.core.Logger;
import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_common.util.RxHelper;
import com.nj.baijiayun.module_main.api.MainApiService;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_public.api.PublicApiService;
import com.nj.baijiayun.module_public.config.ConfigManager;
import com.nj.baijiayun.module_public.helper.AccountHelper;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The main screen's API work. Its services are set through ServiceFieldInjector.
 */
public class MainPresenter extends BasePresenter {
    /**
     * The reply code for a token the server no longer knows.
     */
    private static final int UNAUTHORIZED = 401;
    MainApiService mainService;
    PublicApiService publicService;

    /**
     * Downloads the bottom tabs, for a start that has none cached yet.
     */
    public void loadTabs(Consumer<List<HomeBottomTabBean>> onTabs) {
        mainService.getBottomTabs()
                .compose(RxHelper.applySchedulers())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        onTabs.accept(response.getData().getTabs());
                    }
                }, e -> Logger.error("tabs: " + e.getMessage()));
    }

    /**
     * Signs the user out when the server no longer accepts the stored token.
     */
    public void checkAccount() {
        if (TextUtils.isEmpty(ConfigManager.getToken())) {
            return;
        }
        publicService.getUserInfo()
                .compose(RxHelper.applySchedulers())
                .subscribe(response -> {
                    if (response.getCode() == UNAUTHORIZED) {
                        AccountHelper.getInstance().logout();
                    }
                }, e -> Logger.error("account: " + e.getMessage()));
    }
}
