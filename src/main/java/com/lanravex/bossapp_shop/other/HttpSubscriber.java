/*
 * Rx subscriber for network calls that turns any failure into an ApiHttpException and hands it to
 * the abstract onError overload, so subclasses handle one error type. Completion is a no-op, and
 * onNext is left to subclasses.
 */
package com.lanravex.bossapp_shop.other;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.util.LogUtil;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 网络请求的订阅者：HTTP、网络和解析错误都转成带中文提示的ApiHttpException，交给onError(ApiHttpException)
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("HttpSubscriber onError: " + e);
        ApiHttpException apiException;
        // Already mapped errors pass through unchanged, keeping their message and code.
        if (e instanceof ApiHttpException) {
            apiException = (ApiHttpException) e;
        } else if (e instanceof HttpException) {
            // An HTTP 404 becomes the server-error message with 404 in its text, and code 404.
            int code = ((HttpException) e).code();
            apiException = new ApiHttpException("服务器异常(" + code + ")，请稍后重试", code);
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException) {
            // MalformedJsonException is an IOException, so it is checked before the network case.
            apiException = new ApiHttpException("数据解析错误", -1);
        } else if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException is itself an IOException, so this branch must stay ahead of
            // the general IOException one to keep the timeout message.
            apiException = new ApiHttpException("网络连接超时，请稍后重试", -1);
        } else if (e instanceof IOException) {
            apiException = new ApiHttpException("网络连接失败，请检查网络", -1);
        } else {
            // Only unrecognized errors print a stack trace; all other cases log just the one line
            // above.
            e.printStackTrace();
            apiException = new ApiHttpException("未知错误", -1);
        }
        onError(apiException);
    }

    protected abstract void onError(ApiHttpException e);
}
