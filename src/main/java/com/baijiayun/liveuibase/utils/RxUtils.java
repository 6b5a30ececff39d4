package com.baijiayun.liveuibase.utils;

import android.view.View;

import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.base.RxClickKt;

import io.reactivex.Observable;

public class RxUtils extends LPRxUtils {
    /**
     * The view's clicks, subscribed on the main thread.
     */
    public static Observable<kotlin.Unit> clicks(View view) {
        return RxClickKt.clicks(view);
    }
}
