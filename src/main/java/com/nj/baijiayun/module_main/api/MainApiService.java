/*
 * Declares the Retrofit GET call for the bottom-tab config, delivered as an RxJava Observable
 * wrapped in BaseResponse.
 */
package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface MainApiService {
    @GET("api/app/bottom_tabs")
    Observable<BaseResponse<HomeBottomTabWrapperBean>> getBottomTabs();
}
