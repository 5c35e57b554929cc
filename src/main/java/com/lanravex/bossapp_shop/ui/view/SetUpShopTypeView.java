/*
 * Callbacks for picking a shop type. They report loading the first-level SetUpShopType list,
 * loading the ShopTypeSecond options and saving the second-level choice, each as success or as an
 * error with a message string.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.SetUpShopType;
import com.lanravex.bossapp_shop.entity.ShopTypeSecond;

import java.util.List;

public interface SetUpShopTypeView extends BaseView {
    void getSetUpShopTypeSucces(List<SetUpShopType> typeList);
    void getSetUpShopTypeError(String err);
    void getSetUpShopSecoundSucces(List<ShopTypeSecond> typeList);
    void getSetUpShopSecoundError(String err);

    void saveSetUpShopSecoundError(String err);
    void saveSetUpShopSecoundSuccess();
}
