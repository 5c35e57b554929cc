/*
 * Reports whether loading a URL for the setup success screen failed or succeeded.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface SetUpShopSuccessView extends BaseView {
    void loadUrlError();

    void loadUrlSuccess();
}
