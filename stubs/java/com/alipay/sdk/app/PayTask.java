package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (a billing service that can't be had here). It takes
 * the order string and answers unpaid ("6001", payment not completed); an empty order string gets
 * "4000". Only a test's own answerNext call makes the next payment end otherwise.
 */
public class PayTask {
    private static String nextStatus;
    private static String nextMemo;

    public PayTask(Activity activity) {
    }

    /**
     * For tests: the answer to the next payV2 call only.
     */
    public static synchronized void answerNext(String resultStatus, String memo) {
        nextStatus = resultStatus;
        nextMemo = memo;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        synchronized (PayTask.class) {
            if (orderInfo == null || orderInfo.isEmpty()) {
                result.put("resultStatus", "4000");
                result.put("memo", "Order info missing");
            } else if (nextStatus != null) {
                result.put("resultStatus", nextStatus);
                result.put("memo", nextMemo);
                nextStatus = null;
                nextMemo = null;
            } else {
                result.put("resultStatus", "6001");
                result.put("memo", "Payment not completed");
            }
        }
        result.put("result", "");
        return result;
    }
}
