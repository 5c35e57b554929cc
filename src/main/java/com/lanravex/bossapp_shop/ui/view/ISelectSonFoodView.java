/*
 * Contract for choosing son foods. The view exposes its selected items and a temporary item list,
 * and it receives load and refresh results as a Foods list plus a FoodItemEntity list.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

import java.util.ArrayList;
import java.util.List;

public interface ISelectSonFoodView extends BaseView{
    /**
     * Both getters return ArrayList rather than List.
     */
    ArrayList<Foods.FoodItemEntity> getSelectFoodItem();
    ArrayList<Foods.FoodItemEntity> getFoodItemTemp();

    void loadSuccess(List<Foods> foodsList, List<Foods.FoodItemEntity> foodItemList);
    void reFreshSuccess(List<Foods> foodsList, List<Foods.FoodItemEntity> foodItemList);
    void reFreshError(ApiHttpException e);
}
