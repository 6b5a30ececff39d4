package com.nj.baijiayun.lib_http.manager;

import com.nj.baijiayun.lib_http.retrofit.RetrofitClient;

import okhttp3.Interceptor;

/**
 * The app's HTTP client, set up once by the Application with the API base URL.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private RetrofitClient client;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl, Interceptor... interceptors) {
        client = new RetrofitClient(baseUrl, interceptors);
    }

    public RetrofitClient getClient() {
        return client;
    }
}
