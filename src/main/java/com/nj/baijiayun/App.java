package com.nj.baijiayun;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.nj.baijiayun.di.DaggerAppComponent;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.logger.core.Logger;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.config.ConfigManager;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;
import com.nj.baijiayun.rn_interface.services.RnServiceManager;

import java.util.HashMap;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The app: its Dagger graph, and the SDKs that the start-up needs. The API base URL is the system
 * property "api.base.url", else R.string.api_base_url.
 */
public class App extends BaseApp {
    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.factory().create(this);
    }

    @Override
    public void initSdk() {
        Logger.init(getPackageName());
        ConfigManager.init(System.getProperty("api.base.url", getString(R.string.api_base_url)));
        // A call that names its own token (a pending sign-in's) keeps it.
        HttpManager.getInstance().init(ConfigManager.getBaseUrl(), chain -> chain.proceed(chain.request().header("Authorization") != null
                ? chain.request() : chain.request().newBuilder().header("Authorization", ConfigManager.getToken()).build()));
        CacheHelper.getInstance().init(this);
        registerRoutes();
        ARouter.init(this);
        RnServiceManager.getInstance().init(this, BaseAppReactActivity.class);
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files; the tables that
     * arouter-compiler generated for this app, and ARouter's own (its interceptor service, which
     * ARouter.init looks up), are handed to it here before init.
     */
    private void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onNonMainProcess() {
        Logger.init(getPackageName() + ":other");
    }
}
