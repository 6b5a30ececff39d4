/*
 * Supplies MainActivity's presenter. The presenter is built with its two API services created from
 * the shared Retrofit client and set through ServiceFieldInjector.
 */
package com.nj.baijiayun.di;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.lib_http.retrofit.RetrofitClient;
import com.nj.baijiayun.module_main.api.MainApiService;
import com.nj.baijiayun.module_main.mvp.presenter.MainPresenter;
import com.nj.baijiayun.module_main.mvp.presenter.ServiceFieldInjector;
import com.nj.baijiayun.module_public.api.PublicApiService;

import dagger.Module;
import dagger.Provides;

/**
 * The main screen's presenter, with its API services set through ServiceFieldInjector.
 */
@Module
public final class MainModule {
    @Provides
    public static MainPresenter provideMainPresenter() {
        MainPresenter presenter = new MainPresenter();
        // Needs HttpManager to be initialised already, which App.initSdk does.
        RetrofitClient client = HttpManager.getInstance().getClient();
        // Both services come from the same client, so they share its base URL and the
        // Authorization interceptor that App.initSdk sets up.
        ServiceFieldInjector.setMainModule(presenter, client.createService(MainApiService.class));
        ServiceFieldInjector.setPublicModule(presenter, client.createService(PublicApiService.class));
        return presenter;
    }
}
