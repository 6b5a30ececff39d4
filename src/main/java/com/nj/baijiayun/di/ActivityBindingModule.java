package com.nj.baijiayun.di;

import com.nj.baijiayun.module_main.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The screens whose presenter is injected (BaseAppActivity.needAutoInject).
 */
@Module
abstract class ActivityBindingModule {
    @ContributesAndroidInjector(modules = MainModule.class)
    abstract MainActivity mainActivity();
}
