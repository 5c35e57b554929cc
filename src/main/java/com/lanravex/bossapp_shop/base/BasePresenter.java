package com.lanravex.bossapp_shop.base;

/**
 * 所有Presenter的基类
 */
public interface BasePresenter {
    /**
     * 界面销毁时调用，取消所有请求
     */
    void detachView();

    /**
     * 加载数据，错误视图的重试按钮也调用它
     */
    void loadDataFromServer();
}
