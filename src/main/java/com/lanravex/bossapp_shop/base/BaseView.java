/*
 * Lets presenters switch a screen between its state views, optionally passing the failure behind
 * the error state.
 */
package com.lanravex.bossapp_shop.base;

import com.lanravex.bossapp_shop.exception.ApiHttpException;

/**
 * 所有View的基类，viewState：0成功 1错误 2空 3等待
 */
public interface BaseView {
    void showView(int viewState);

    void showView(int viewState, ApiHttpException e);
}
