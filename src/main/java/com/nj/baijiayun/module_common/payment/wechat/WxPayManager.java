package com.nj.baijiayun.module_common.payment.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a payment to the WeChat app through the WeChat SDK; WeChat reports the result to the
 * app's pay-result entry screen, not here.
 */
public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public void pay(WxPayConfig config) {
        IWXAPI api = WXAPIFactory.createWXAPI(config.activity, config.appId);
        api.registerApp(config.appId);
        PayReq req = new PayReq();
        req.appId = config.appId;
        req.partnerId = config.partnerId;
        req.prepayId = config.prepayId;
        req.nonceStr = config.nonceStr;
        req.timeStamp = config.timestamp;
        req.packageValue = config.packageValue;
        req.sign = config.sign;
        api.sendReq(req);
    }
}
