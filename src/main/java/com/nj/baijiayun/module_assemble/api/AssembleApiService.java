/*
 * Retrofit interface for the group-buy list. The Observable emits the whole reply envelope, and
 * its data holds the list.
 */
package com.nj.baijiayun.module_assemble.api;

import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_common.base.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface AssembleApiService {
    @GET("api/app/assembles")
    Observable<BaseResponse<List<AssembleBean>>> getAssembles();
}
