/*
 * Carries one WeChat Pay request to WxPayManager, which copies each field into a PayReq. The
 * Builder collects values in any order, and build() copies them into final package-private fields,
 * so a built config cannot be reassigned and only this package reads it. build() checks nothing,
 * so any field left unset stays null.
 */
package com.nj.baijiayun.module_common.payment.wechat;

import android.app.Activity;

/**
 * One WeChat Pay app request, with the fields the server signed.
 */
public class WxPayConfig {
    /**
     * Used only as the context for creating the WeChat API object.
     */
    final Activity activity;
    final String appId;
    final String nonceStr;
    /**
     * Named packageValue because package is a Java keyword; it is copied to PayReq.packageValue.
     */
    final String packageValue;
    final String partnerId;
    final String prepayId;
    final String sign;
    /**
     * Kept as a String because WxPayManager assigns it directly to PayReq.timeStamp.
     */
    final String timestamp;

    private WxPayConfig(Builder builder) {
        activity = builder.activity;
        appId = builder.appId;
        nonceStr = builder.nonceStr;
        packageValue = builder.packageValue;
        partnerId = builder.partnerId;
        prepayId = builder.prepayId;
        sign = builder.sign;
        timestamp = builder.timestamp;
    }

    public static class Builder {
        private Activity activity;
        private String appId;
        private String nonceStr;
        private String packageValue;
        private String partnerId;
        private String prepayId;
        private String sign;
        private String timestamp;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder nonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder packageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder partnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder prepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public WxPayConfig build() {
            return new WxPayConfig(this);
        }
    }
}
