package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PublicService {
    /**
     * The agreement text for the name, under that name in the reply's data.
     */
    @GET("api/app/protocol")
    Observable<BaseResponse<Map<String, Object>>> getProtocol(@Query("type") String type);
}
