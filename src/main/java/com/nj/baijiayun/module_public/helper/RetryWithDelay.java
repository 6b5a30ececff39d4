/*
 * Retry policy for RxJava's retryWhen. Each upstream error becomes a two-second timer whose
 * emission makes the source subscribe again, until the retry budget is used up and the error is
 * passed on.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.logger.core.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 异常重试
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {


    /**
     * Counts every error seen by this instance and is never reset, so a later success does not
     * restore the budget.
     */
    private int retryCount;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
            Logger.debug("retryCount--->" + retryCount + "------5");
            // Because of the pre-increment, the sixth error is the first one passed on.
            if (++retryCount <= 5) {
                //最多重试5次，每次间隔2秒
                return Observable.timer(2000, TimeUnit.MILLISECONDS);
            }
            //超过重试次数，直接报错
            return Observable.error(throwable);
        });
    }
}
