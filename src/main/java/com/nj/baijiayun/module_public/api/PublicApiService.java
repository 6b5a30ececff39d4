package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.LoginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The account calls.
 */
public interface PublicApiService {
    @FormUrlEncoded
    @POST("api/app/login")
    Observable<BaseResponse<LoginBean>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * Saves the info form for the pending sign-in whose token is given.
     */
    @FormUrlEncoded
    @POST("api/app/user/info")
    Observable<BaseResponse<Map<String, Object>>> saveUserInfo(@Header("Authorization") String token, @Field("nickname") String nickname);

    /**
     * The signed-in user; code 401 when the server no longer knows the token.
     */
    @GET("api/app/user/info")
    Observable<BaseResponse<Map<String, Object>>> getUserInfo();
}
