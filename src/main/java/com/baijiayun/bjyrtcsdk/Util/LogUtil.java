package com.baijiayun.bjyrtcsdk.Util;

/**
 * The engine adapters' log, kept with the RTC layers' (com.baijiayun.utils.LogUtil).
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        com.baijiayun.utils.LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.baijiayun.utils.LogUtil.i(tag, msg);
    }
}
