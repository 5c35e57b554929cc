/*
 * Presenter for the user protocol screen, handing its UserProtocolView to the RxPresenter base.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.ui.view.UserProtocolView;

public class UserProtocolPresenter extends RxPresenter<UserProtocolView> {

    public UserProtocolPresenter(UserProtocolView view) {
        super(view);
    }

    /**
     * The empty body means no request starts and nothing changes.
     */
    @Override
    public void loadDataFromServer() {

    }

}
