/*
 * Presenter base that keeps its view and collects Rx subscriptions, so detachView can cancel every
 * request registered through addSubscribe at once.
 */
package com.lanravex.bossapp_shop.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理Rx订阅的Presenter，detachView时取消所有订阅
 */
public abstract class RxPresenter<V extends BaseView> implements BasePresenter {
    protected V view;
    private CompositeSubscription mCompositeSubscription;

    public RxPresenter(V view) {
        this.view = view;
    }

    protected void addSubscribe(Subscription subscription) {
        // Created lazily on the first subscription, so detachView before any request does nothing.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * clear而不是unsubscribe，对话框再次打开时还能继续添加订阅
     */
    @Override
    public void detachView() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
