package com.nj.baijiayun.module_common.util;

import androidx.core.util.Consumer;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;

import java.util.List;

import io.reactivex.Observable;

public class ListLoader {
    /**
     * Runs the API call off the main thread and hands its list to onLoaded on the main thread; a
     * failure shows its message.
     */
    public static <T> void load(Observable<BaseResponse<List<T>>> call, Consumer<List<T>> onLoaded) {
        call.compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<List<T>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<T>> response) {
                        onLoaded.accept(response.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
