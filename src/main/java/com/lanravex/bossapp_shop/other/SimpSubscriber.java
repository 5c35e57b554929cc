/*
 * Subscriber base with an empty onCompleted and an onError that only logs, leaving subclasses to
 * implement onNext.
 */
package com.lanravex.bossapp_shop.other;

import com.lanravex.bossapp_shop.util.LogUtil;

import rx.Subscriber;

/**
 * 简单订阅者：完成和错误默认只记日志，子类按需覆写
 */
public abstract class SimpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("SimpSubscriber onError: " + e);
    }
}
