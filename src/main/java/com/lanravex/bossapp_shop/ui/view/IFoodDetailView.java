/*
 * Generic food detail view: load_success delivers a T and op_loading signals an operation in
 * progress. The stop, delete and online results follow and share one error callback.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

import java.util.List;

public interface IFoodDetailView<T> extends BaseView {
    void load_success(T t);

    void op_loading();
    /**
     * Stop success carries both a single food id and a list of integer ids.
     */
    void op_stop_success(String message, long foodId, List<Integer> foodIds);
    void op_delete_success(String message,long foodId);
    void op_error(ApiHttpException e);

    void op_online_success(String message, long foodId);
}
