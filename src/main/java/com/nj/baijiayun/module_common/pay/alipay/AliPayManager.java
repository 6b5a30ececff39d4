package com.nj.baijiayun.module_common.pay.alipay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays through the Alipay SDK. PayTask blocks until the payment ends, so it runs on its own
 * thread; the result is handed back on the main thread.
 */
public class AliPayManager {
    /**
     * Alipay's resultStatus for a completed payment.
     */
    private static final String PAID = "9000";
    private static final AliPayManager INSTANCE = new AliPayManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AliPayManager getInstance() {
        return INSTANCE;
    }

    public void pay(AliPayConfig config) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(config.activity).payV2(config.orderInfo, true);
            boolean success = PAID.equals(result.get("resultStatus"));
            mainHandler.post(() -> config.callback.onResult(result.get("memo"), success));
        }, "alipay").start();
    }
}
