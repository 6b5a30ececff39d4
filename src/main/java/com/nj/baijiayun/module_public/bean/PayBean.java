/*
 * Carries a payment number that Gson writes under the payment_number key; it has only a setter.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

public class PayBean {
    @SerializedName("payment_number")
    private String paymentNumber;

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }
}
