/*
 * Sends a logout request with the signed-in user's mobile number and reports to the view.
 * out_loading is called first, and out_success follows on every outcome: server success, another
 * code, or a request error. The view therefore leaves the logged-in state whatever the server
 * answers.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IHomeActivityView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

public class HomeActivityPresenter extends RxPresenter<IHomeActivityView> {

    public HomeActivityPresenter(IHomeActivityView iHomeActivityView) {
        super(iHomeActivityView);
    }

    public void logout() {
        view.out_loading();
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {
            @Override
            protected void onError(ApiHttpException e) {
                // Errors are only logged; out_success is still called.
                LogUtil.e(getClass().getSimpleName() + "->>>>>logout error>>>>>> " + e);
                view.out_success();
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {
                    view.out_success();
                    LogUtil.i(getClass().getSimpleName() + "->>>>>logout success>>>>>> " + response);
                } else {
                    // A non-success code gets the same out_success as success, without logging.
                    view.out_success();
                }
            }
        };
        HttpRequest.getInstance().logout(User.getUserConfig().mobile)
                .compose(RxUtil.<Response>rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    @Override
    public void loadDataFromServer() {

    }
}
