/*
 * Builds one Retrofit instance for a base URL when constructed. It uses an OkHttp client carrying
 * the given interceptors, Gson to convert bodies, and RxJava2 adapters so that service methods can
 * return Observables. createService then turns annotated API interfaces into implementations that
 * share that one client.
 */
package com.nj.baijiayun.lib_http.retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for one base URL; API interfaces are created from it.
 */
public class RetrofitClient {
    private final Retrofit retrofit;

    public RetrofitClient(String baseUrl, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs interceptors in the order they were added; passing none gives a plain
        // client.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
