/*
 * Drives PaymentHelper.requestPay against the API server rule and checks the outcome through
 * toasts, LiveDataBus and started intents. Each request creates a payment whose number is kept in
 * the static paymentNumber, which createPayRequestJson reads. The "ali" channel goes through
 * PayTask, whose next answer the test can set, and "wx" starts an intent for the com.tencent.mm
 * package.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_public.helper.PaymentHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void aPaymentIsCreatedAndItsChannelsPayStarts() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaymentHelper.requestPay(activity, "O1001", "ali");
        // Alipay's stand-in answers unpaid.
        Screens.awaitToast("Payment not completed");
        String number = PaymentHelper.paymentNumber;
        // The request JSON holds only the payment number of the last request.
        assertEquals("{\"payment_number\":\"" + number + "\"}", PaymentHelper.createPayRequestJson());

        // With answer code 9000 the next "ali" request ends in the success toast and a true
        // "pay_success" bus value, under a new payment number.
        PayTask.answerNext("9000", "");
        PaymentHelper.requestPay(activity, "O1001", "ali");
        Screens.awaitToast("支付成功");
        assertNotEquals(number, PaymentHelper.paymentNumber);
        assertEquals(true, LiveDataBus.get().with("pay_success").getValue());

        PaymentHelper.requestPay(activity, "O1001", "wx");
        // The WeChat intent starts only after the server reply, so the test waits for it; its
        // prepayid is "wx" followed by the payment number.
        ApiServerRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("wx" + PaymentHelper.paymentNumber, wechat.getStringExtra("prepayid"));
        assertEquals("Sign=WXPay", wechat.getStringExtra("package"));
    }

    @Test
    public void anUnknownChannelOrAPaidOrderStartsNoPayAndShowsWhy() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An unknown channel and an already paid order each stop with their own toast, before any
        // pay app is started.
        PaymentHelper.requestPay(activity, "O1001", "card");
        Screens.awaitToast("Unsupported pay channel: card");
        PaymentHelper.requestPay(activity, "O1002", "wx");
        Screens.awaitToast("The order is already paid");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
