package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.response.PayResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PublicService {
    /**
     * The agreement text for the name, under that name in the reply's data.
     */
    @GET("api/app/protocol")
    Observable<BaseResponse<Map<String, Object>>> getProtocol(@Query("type") String type);

    /**
     * Creates a payment for the order on the channel ("ali" or "wx").
     */
    @FormUrlEncoded
    @POST("api/app/payment")
    Observable<PayResponse> createPayment(@Field("order_number") String orderNumber, @Field("channel") String channel);
}
