/*
 * Dagger generates an injector subcomponent for each method here. That lets AndroidInjection fill
 * the listed activities from the app graph. Only MainActivity's injector includes MainModule, so
 * only it can receive a MainPresenter.
 */
package com.nj.baijiayun.di;

import com.nj.baijiayun.module_assemble.ui.AssembleListActivity;
import com.nj.baijiayun.module_course.ui.CourseSearchActivity;
import com.nj.baijiayun.module_course.ui.LearnCalendarActivity;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.ui.SelectCourseActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The screens whose presenter is injected (BaseAppActivity.needAutoInject).
 */
@Module
abstract class ActivityBindingModule {
    /**
     * MainModule adds the presenter binding for this screen alone.
     */
    @ContributesAndroidInjector(modules = MainModule.class)
    abstract MainActivity mainActivity();

    @ContributesAndroidInjector
    abstract SelectCourseActivity selectCourseActivity();

    @ContributesAndroidInjector
    abstract CourseSearchActivity courseSearchActivity();

    @ContributesAndroidInjector
    abstract LearnCalendarActivity learnCalendarActivity();

    @ContributesAndroidInjector
    abstract AssembleListActivity assembleListActivity();
}
