package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface SetUpShopFreeView extends BaseView {
    /**
     * Creation success carries the new shop id and the password that signed in after it.
     */
    void crateShopSuccess(String shopId, String password);
    void createShopError(String msg);
    void new_user_getnote_check_codeError(String msg);
    void new_user_getnote_check_codeSuccess();
}
