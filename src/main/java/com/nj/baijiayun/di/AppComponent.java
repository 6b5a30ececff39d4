/*
 * Root Dagger graph for App. AndroidInjectionModule supplies the injector maps, and
 * ActivityBindingModule fills them; App.applicationInjector builds the graph through the Factory.
 */
package com.nj.baijiayun.di;

import com.nj.baijiayun.App;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

@Component(modules = {AndroidInjectionModule.class, ActivityBindingModule.class})
public interface AppComponent extends AndroidInjector<App> {
    // create(App) binds the App instance into the graph.
    @Component.Factory
    interface Factory extends AndroidInjector.Factory<App> {
    }
}
