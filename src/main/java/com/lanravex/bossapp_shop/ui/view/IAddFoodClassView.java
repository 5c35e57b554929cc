package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AddFoodClass;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

/**
 * Add and delete each report either a success message or the ApiHttpException that failed.
 */
public interface IAddFoodClassView extends BaseView {
    AddFoodClass getAddFoodClass();
    void loadSuccess();
    void addClassSuccess(String message);
    void addClassError(ApiHttpException e);

    void deleteSuccess(String message);
    void deleteError(ApiHttpException e);
}
