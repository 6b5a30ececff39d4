package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's HTTP library (not served by any registry): hands on to an OkHttp
 * client.
 */
public class BJNetworkClient {
    private final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /**
         * Certificates are always checked, OkHttp's default; the callers here pass false.
         */
        public Builder setUnCheckCertificate(boolean unCheck) {
            return this;
        }

        public Builder pingIntervalAtSeconds(int seconds) {
            builder.pingInterval(seconds, TimeUnit.SECONDS);
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(builder.build());
        }
    }
}
