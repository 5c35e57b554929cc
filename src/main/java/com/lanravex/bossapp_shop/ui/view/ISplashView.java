/*
 * Splash screen callbacks: the outcomes of the new-shop check and the shop setup state request,
 * plus navigation to the login or home screen.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface ISplashView extends BaseView {
    void reqIsNewShopYes();

    void reqIsNewShopNo();

    void reqIsNewShopError(ApiHttpException e);

    void reqSetUpShopProStateSuccess();

    void reqSetUpShopProStateError();

    void gotoLoginActivity();

    void gotoHomeActivity();
}
