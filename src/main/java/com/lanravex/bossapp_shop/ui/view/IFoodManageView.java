/*
 * Contract for the food management screen. The presenter reports loading and refreshing the food
 * lists, reordering, per-item stop, delete and online operations, and refreshing leftFoodNum. Each
 * group has its own success and ApiHttpException failure callbacks.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

import java.util.List;

public interface IFoodManageView extends BaseView {
    /**
     * Load and refresh both deliver a Foods list together with a separate FoodItemEntity list.
     */
    void loadSuccess(List<Foods> foodsList, List<Foods.FoodItemEntity> foodItemList);

    void reFreshSuccess(List<Foods> foodsList,List<Foods.FoodItemEntity> foodItemList);
    void reFreshError(ApiHttpException e);

    void sortSuccess(String message);
    /**
     * Sort failure also carries the from and to positions given to the sort.
     */
    void sortError(ApiHttpException e, int from, int to);

    //================================uiOp==========
    void op_stop_success(long foodId, List<Integer> foodIds, String message);
    void op_delete_success(long foodId, String message);
    void op_onLine_success(long foodId, String message);
    /**
     * One error callback serves the stop, delete and online operations alike, and op_loading
     * precedes them.
     */
    void op_error(ApiHttpException e);

    void op_loading();

    void refreshLeftFoodNumSucc(long leftFoodNum);
    void refreshLeftFoodNumFail(ApiHttpException e);
}
