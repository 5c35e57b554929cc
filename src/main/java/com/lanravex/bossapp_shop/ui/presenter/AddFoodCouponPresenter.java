/*
 * Sends a new coupon activity to the server and reports the result to the view. createActivity
 * posts couponInfo.toMap() through createCoupon and calls createSuccess or createError, while
 * loadDataFromServer does nothing.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.CouponInfo;
import com.lanravex.bossapp_shop.entity.ResponseM;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IAddFoodCouponView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

public class AddFoodCouponPresenter extends RxPresenter<IAddFoodCouponView> {
    public AddFoodCouponPresenter(IAddFoodCouponView iView) {
        super(iView);
    }

    /**
     * Left empty, so nothing is fetched on load. createActivity is the only request.
     */
    @Override
    public void loadDataFromServer() {

    }

    /**
     * toMap is called twice, once for the log and once for the request body.
     */
    public void createActivity(CouponInfo couponInfo) {
        LogUtil.d("提交参数: " + couponInfo.toMap());
        addSubscribe(
                HttpRequest.getInstance().createCoupon(couponInfo.toMap())
                        .compose(RxUtil.rxSchedulerHelper(300L))
                        .subscribe(new HttpSubscriber<ResponseM>() {
                            @Override
                            protected void onError(ApiHttpException e) {
                                view.createError(e);
                            }

                            @Override
                            public void onNext(ResponseM responseM) {
                                LogUtil.d("创建活动回应数据：" + responseM.isSuccess() + "   " + responseM.ret_msg);
                                // A reply that reports failure is sent to onError with ret_code
                                // parsed as an int. A ret_code that is not a number makes
                                // Integer.parseInt throw inside onNext instead.
                                if (responseM.isSuccess()) {
                                    view.createSuccess(responseM);
                                } else {
                                    onError(new ApiHttpException(responseM.ret_msg, Integer.parseInt(responseM.ret_code)));
                                }

                            }
                        }));
    }
}
