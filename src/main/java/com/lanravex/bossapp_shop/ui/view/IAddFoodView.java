/*
 * Contract for an add-food screen. The presenter pulls the form data through getAddFood, then
 * reports loading, adding and deleting, with each failure arriving as ApiHttpException.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AddFood;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface IAddFoodView extends BaseView {
    AddFood getAddFood();
    void loadSuccess();

    void addFoodSuccess(String message);
    void addFoodError(ApiHttpException e);

    /**
     * Also passes the food item that the delete concerned.
     */
    void deleteSuccess(String message, Foods.FoodItemEntity item);
    void deleteError(ApiHttpException e);
}
