/*
 * Reports success or failure of the shop free location setup step, with no payload.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface SetUpShopFreeLocationView extends BaseView {
    void setUpShopFreeLocationSuccess();
    void setUpShopFreeLocationError();
}
