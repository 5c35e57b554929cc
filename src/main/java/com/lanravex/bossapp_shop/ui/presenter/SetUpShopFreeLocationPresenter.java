/*
 * Submits the new shop's location (province, city and district taken from a SuggestionInfo, plus a
 * free-text location and coordinates) for the shop identified by mobile and shopID. When the
 * server accepts it, the presenter records creation-flow stage 1002 and tells the view. The caller
 * must set both public fields before calling submitShopFreeLocation, since both requests read
 * them.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.SuggestionInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.SetUpShopFreeLocationView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

public class SetUpShopFreeLocationPresenter extends RxPresenter<SetUpShopFreeLocationView> {
    public String mobile;
    public String shopID;

    public SetUpShopFreeLocationPresenter(SetUpShopFreeLocationView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {

    }

    public void submitShopFreeLocation(SuggestionInfo suggestionInfo, String location) {
        // Puts the view into display state 3 while the request runs.
        view.showView(3);
        HttpSubscriber<Response> subscriber = new
                HttpSubscriber<Response>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("提交定位信息失败" + e.toString());
                        view.setUpShopFreeLocationError();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.code == Response.SUCCESS) {
                            LogUtil.d("提交定位信息成功");
                            // The stage marker is sent only after the server accepts the address.
                            // The view is told of success at once, without waiting for the marker
                            // request.
                            addShopCreateFlow();//添加创建商家标记
                            view.setUpShopFreeLocationSuccess();
                        } else {
                            LogUtil.d("提交定位信息失败" + response.message);
                            view.setUpShopFreeLocationError();
                        }
                    }
                };
        // Longitude and latitude are concatenated with "" so they are sent as strings, whatever
        // their numeric type.
        HttpRequest.getInstance().shopAddAddress(mobile, shopID, suggestionInfo
                .province, suggestionInfo
                .city, suggestionInfo.district, location, suggestionInfo.longitude + "",
                suggestionInfo.latitude +
                        "").compose(RxUtil.<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }


    /**
     * 免费升店. 添加商家过程标识
     */
    public void addShopCreateFlow() {
        // Records stage 1002 with the same shopID and mobile fields. The outcome is only logged,
        // so a failed marker never changes what the view shows.
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.d("添加商家过程标记失败" + e.toString());
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {
                    LogUtil.d("添加商家过程标记成功");
                } else {
                    LogUtil.d("添加商家过程标记失败" + response.message);
                }
            }
        };

        HttpRequest.getInstance().addShopCreateFlow(1002,shopID,mobile)
                .compose(RxUtil.<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }
}
