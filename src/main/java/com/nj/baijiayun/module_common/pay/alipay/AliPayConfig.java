package com.nj.baijiayun.module_common.pay.alipay;

import android.app.Activity;

/**
 * One Alipay payment: the paying screen, the order string the server signed and who hears the
 * result.
 */
public class AliPayConfig {
    final Activity activity;
    final String orderInfo;
    final PayCallback callback;

    public interface PayCallback {
        /**
         * On the main thread; message is Alipay's memo.
         */
        void onResult(String message, boolean success);
    }

    private AliPayConfig(Builder builder) {
        activity = builder.activity;
        orderInfo = builder.orderInfo;
        callback = builder.callback;
    }

    public static class Builder {
        private Activity activity;
        private String orderInfo;
        private PayCallback callback;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder orderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public AliPayConfig build() {
            return new AliPayConfig(this);
        }
    }
}
