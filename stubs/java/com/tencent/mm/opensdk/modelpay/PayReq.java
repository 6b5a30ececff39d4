package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat SDK's pay request (WeChat Pay is a billing service that can't be had
 * here): the fields the app fills.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
