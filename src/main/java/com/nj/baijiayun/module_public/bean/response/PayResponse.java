package com.nj.baijiayun.module_public.bean.response;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.base.BaseResponse;

/**
 * The created payment: its number and what the channel's SDK takes (Alipay's order string, or
 * WeChat Pay's request as JSON).
 */
public class PayResponse extends BaseResponse<PayResponse.Payment> {
    public static class Payment {
        @SerializedName("payment_number")
        private String paymentNumber;
        private String response;

        public String getPaymentNumber() {
            return paymentNumber;
        }

        public String getResponse() {
            return response;
        }
    }
}
