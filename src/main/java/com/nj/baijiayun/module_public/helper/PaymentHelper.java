/*
 * Starts an online payment: requestPay asks the server to create a payment for an order and
 * channel, then hands the returned payload to the Alipay or WeChat Pay wrapper. The static
 * paymentNumber is set from that reply and later read by createPayRequestJson. The JSON built
 * there therefore refers to the latest payment created through requestPay. Within this class, only
 * an Alipay success is posted to the "pay_success" bus channel.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.basic.rxlife.LifecycleBinder;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.logger.core.Logger;
import com.nj.baijiayun.module_common.base.BaseSimpleObserver;
import com.nj.baijiayun.module_common.json.GsonHelper;
import com.nj.baijiayun.module_common.pay.alipay.AliPayConfig;
import com.nj.baijiayun.module_common.pay.alipay.AliPayManager;
import com.nj.baijiayun.module_common.payment.wechat.WxPayConfig;
import com.nj.baijiayun.module_common.payment.wechat.WxPayManager;
import com.nj.baijiayun.module_public.api.PublicService;
import com.nj.baijiayun.module_public.bean.PayBean;
import com.nj.baijiayun.module_public.bean.WeChatPayBean;
import com.nj.baijiayun.module_public.bean.response.PayResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在线支付助手
 */
public class PaymentHelper {

    /**
     * Shared across the whole process; each successful requestPay overwrites it, and it is null
     * before the first one.
     */
    public static String paymentNumber;

    /**
     * 构建支付时向服务器发送的参数
     */
    public static String createPayRequestJson() {
        PayBean payBean = new PayBean();
        payBean.setPaymentNumber(paymentNumber);
        // Built with the shared Gson instance from whatever paymentNumber holds at call time.
        return GsonHelper.getGson().toJson(payBean);
    }

    private static boolean isAliPay(String channel) {
        return "ali".equals(channel);
    }

    private static boolean isWeChatPay(String channel) {
        return "wx".equals(channel);
    }

    /**
     * The channel string picks the SDK: "ali" and "wx" are handled, and any other value does
     * nothing.
     */
    private static void startPay(Activity activity, String response, String channel) {
        if (isAliPay(channel)) {
            AliPayConfig.Builder builder = new AliPayConfig.Builder();
            builder.activity(activity);
            // For Alipay the server's response string is passed on unchanged as the order info.
            builder.orderInfo(response);
            builder.callback(((message, success) -> {
                Logger.debug("payStatus--> ali " + success);
                ToastUtil.showMessage(activity, success ? "支付成功" : message);
                if (success) {
                    // Observers of "pay_success" receive true only on success; a failure only
                    // shows the SDK's message.
                    LiveDataBus.get().with("pay_success").postValue(true);
                }
            }));
            AliPayConfig config = builder.build();
            AliPayManager.getInstance().pay(config);
        } else if (isWeChatPay(channel)) {
            // For WeChat the response is a JSON object whose fields fill the WxPayConfig builder;
            // the result of that payment is not handled in this method.
            WeChatPayBean weChatPayBean = GsonHelper.getGson().fromJson(response, WeChatPayBean.class);
            WxPayConfig.Builder builder = new WxPayConfig.Builder();
            builder.activity(activity);
            builder.appId(weChatPayBean.getAppid());
            builder.nonceStr(weChatPayBean.getNoncestr());
            builder.packageValue(weChatPayBean.getPackageX());
            builder.partnerId(weChatPayBean.getPartnerid());
            builder.prepayId(weChatPayBean.getPrepayid());
            builder.sign(weChatPayBean.getSign());
            builder.timestamp(weChatPayBean.getTimestamp());
            WxPayConfig config = builder.build();
            WxPayManager.getInstance().pay(config);
        }
    }

    public static void requestPay(AppCompatActivity activity, String orderNumber, String channel) {
        // Runs the request on the io scheduler and delivers on the main thread, where the toasts
        // and SDK calls happen. The chain is passed through LifecycleBinder for this activity.
        HttpManager.getInstance().getClient().createService(PublicService.class).createPayment(orderNumber, channel)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(LifecycleBinder.bind(activity))
                .subscribeObserver(new BaseSimpleObserver<PayResponse>() {
                    @Override
                    public void onFail(Exception e) {
                        // A failed creation only shows the error text, and no payment SDK is
                        // started.
                        ToastUtil.showMessage(activity, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(PayResponse response) {
                        // Stored before startPay, so a later createPayRequestJson call refers to
                        // this payment.
                        paymentNumber = response.getData().getPaymentNumber();
                        startPay(activity, response.getData().getResponse(), channel);
                    }
                });
    }

}
