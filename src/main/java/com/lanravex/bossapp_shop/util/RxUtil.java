package com.lanravex.bossapp_shop.util;

import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * 在io线程订阅，在主线程接收结果
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同上，请求立即发出，结果推迟delay毫秒才送到，让调用前显示的等待视图或加载框先出来。
     * cache: the request runs to its end even when the screen unsubscribes (detachView) right after asking.
     * Raw on purpose: callers name either the whole element type or the data type of Response
     * before handleResult, and the transformer leaves the elements unchanged.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer rxSchedulerHelper(long delay) {
        return observable -> ((Observable<T>) observable).subscribeOn(Schedulers.io())
                .cache()
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拆开Response：code为成功时发出data，否则以服务器的message发出ApiHttpException
     */
    public static <T> Observable.Transformer<Response<T>, T> handleResult() {
        return observable -> observable.flatMap(response -> response.isSuccess()
                ? Observable.just(response.data)
                : Observable.<T>error(new ApiHttpException(response.message, response.code)));
    }
}
