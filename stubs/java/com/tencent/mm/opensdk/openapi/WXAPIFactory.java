package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (WeChat Pay is a billing service that can't be had here).
 * sendReq hands the request to the WeChat app as an intent to its package carrying the request's
 * fields; no WeChat app is here to pay, so the payment stays unpaid and no result comes back.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (registeredAppId == null || !registeredAppId.equals(req.appId)) {
                    return false;
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW).setPackage(WECHAT_PACKAGE)
                        .putExtra("appid", req.appId)
                        .putExtra("partnerid", req.partnerId)
                        .putExtra("prepayid", req.prepayId)
                        .putExtra("noncestr", req.nonceStr)
                        .putExtra("timestamp", req.timeStamp)
                        .putExtra("package", req.packageValue)
                        .putExtra("sign", req.sign));
                return true;
            }
        };
    }
}
