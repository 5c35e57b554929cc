/*
 * Contract for the login screen. The presenter reads the entered user number and password from the
 * view. It then reports login, token, code request, new-shop check and shop setup state results.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface ILoginView<T> extends BaseView {
     void loading(String message);

    void loginSuccess();

    /**
     * Error callbacks receive both a message and the ApiHttpException.
     */
    void loginError(String message,ApiHttpException apiHttpException);

     void tokenSuccess(AccountToken accountToken);

    void tokenError(String message,ApiHttpException apiHttpException);

    void codeSuccess(Response response);

    void codeError(String message,ApiHttpException apiHttpException);


    /**
     * The new-shop check reports through the yes, no or error callback.
     */
    void reqIsNewShopYes();

    void reqIsNewShopNo();

    void reqIsNewShopError(ApiHttpException apiHttpException);

    void reqSetUpShopProStateSuccess();

    void reqSetUpShopProStateError();

    String getUserNumber();

    String getPassWord();

    /**
     * Lets the presenter write a user number back into the view.
     */
    void setUserNumber(String userNumber);
}
