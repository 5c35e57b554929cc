/*
 * Loads a page of the shop's coupon activities and switches single coupons on or off. Each
 * subscriber is subscribed and then registered through addSubscribe, and every callback first
 * returns the view to state 0. A reply succeeds when ret_code equals "0"; otherwise ret_msg goes
 * to the matching error callback. Opening and closing share execute and differ only in the status
 * sent, 1 or 0.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.CouponsList;
import com.lanravex.bossapp_shop.entity.ResponseM;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.CouponsListActivityView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;

public class CouponsListActivityPresenter extends RxPresenter<CouponsListActivityView> {

    public CouponsListActivityPresenter(CouponsListActivityView view) {
        super (view);
    }

    @Override
    public void loadDataFromServer() {
    }

    /**
     * Sends the shop id, two zero arguments, the page number, page size and dineinFlag. A null
     * pageDatas is replaced by an empty list, so a successful reply always gives the view a list.
     */
    public void getActivityListNew(int pageNum, int pageSize, int dineinFlag){
        HttpSubscriber<CouponsList> subscriber =  new HttpSubscriber<CouponsList>() {
            @Override
            protected void onError(ApiHttpException mHttpException) {
                view.showView(0);
                view.getActivityListNewError(mHttpException.getMessage());
            }

            @Override
            public void onNext(CouponsList mCouponsList) {
                view.showView(0);
                if (mCouponsList.ret_code.equals("0")) {
                    LogUtil.d("外卖优惠券内容:" + mCouponsList.pageDatas);
                    if (mCouponsList.pageDatas == null)
                        mCouponsList.pageDatas = new ArrayList<>();
                    view.getActivityListNewSuccess(mCouponsList.pageDatas);
                } else {
                    view.getActivityListNewError(mCouponsList.ret_msg);
                }
            }
        };

        HttpRequest.getInstance().getActivityListNew(User.getUserConfig().shop_id, 0, 0, pageNum,
                pageSize, dineinFlag)
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * Shows state 3 while the request runs. On success the same id is passed back so the view
     * knows which coupon changed.
     */
    public void openCouponsById(final int id){
        view.showView(3);
        execute(new HttpSubscriber<ResponseM>() {

            @Override
            protected void onError(ApiHttpException mHttpException) {
                view.showView(0);
                view.openCouponsByIdError(mHttpException.getMessage());
            }

            @Override
            public void onNext(ResponseM mResponseM) {
                view.showView(0);
                if(mResponseM.ret_code.equals("0")){
                    view.openCouponsByIdSuccess(id);
                } else {
                    view.openCouponsByIdError(mResponseM.ret_msg);
                }
            }
        }, id, 1);
    }

    /**
     * Same flow as openCouponsById but sends status 0.
     */
    public void closeCouponsById(final int id){
        view.showView(3);
        execute(new HttpSubscriber<ResponseM>() {
            @Override
            protected void onError(ApiHttpException mHttpException) {
                view.showView(0);
                view.closeCouponsByIdError(mHttpException.getMessage());
            }

            @Override
            public void onNext(ResponseM mResponseM) {
                view.showView(0);
                if(mResponseM.ret_code.equals("0")){
                    view.closeCouponsByIdSuccess(id);
                } else {
                    view.closeCouponsByIdError(mResponseM.ret_msg);
                }
            }
        }, id, 0);
    }

    /**
     * Shared request for both toggles. Callers pass status 1 to open and 0 to close. The
     * subscriber is registered after subscribing so it is tracked with the presenter's other
     * subscriptions.
     */
    public void execute(HttpSubscriber subscriber, int couponId, int status) {
        HttpRequest.getInstance().opCouponNew(couponId, status)
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }
}
