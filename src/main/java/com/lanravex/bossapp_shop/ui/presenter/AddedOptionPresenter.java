/*
 * Binds an IAddedOptionView to RxPresenter; loadDataFromServer is empty, so nothing is requested.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddedOptionView;

public class AddedOptionPresenter extends RxPresenter<IAddedOptionView> {

    public AddedOptionPresenter(IAddedOptionView iAddedOptionView) {
        super(iAddedOptionView);
    }

    @Override
    public void loadDataFromServer() {

    }
}
