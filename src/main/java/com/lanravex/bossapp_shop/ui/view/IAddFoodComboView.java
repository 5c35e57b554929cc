/*
 * Contract for a combo editing screen. The view supplies the food item being edited, and the
 * presenter reports load, save and delete outcomes.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface IAddFoodComboView extends BaseView {
    Foods.FoodItemEntity getFoodItemEntity();
    void loadSuccess();

    void saveSuccess(String message);
    void saveError(ApiHttpException e);

    /**
     * Delete success also hands back the item that the delete concerned.
     */
    void deleteSuccess(String message,Foods.FoodItemEntity item);
    void deleteError(ApiHttpException e);
}
