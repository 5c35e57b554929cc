/*
 * Loads the two-level shop type lists for the view and saves the chosen type. After a successful
 * save it runs a chain of requests: flow stage 1003, then an order push switch set to 0, then
 * fixed payment settings, and only then reports success to the view. Each link moves on even if
 * its own request fails, except that a failed switch request reports success straight away and
 * skips the payment step. mobile and shopID must be set by the caller before saveShopType.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.SetUpShopType;
import com.lanravex.bossapp_shop.entity.SetUpShopTypeGroup;
import com.lanravex.bossapp_shop.entity.ShopTypeSecond;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.SetUpShopTypeView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class SetUpShopTypePresenter extends RxPresenter<SetUpShopTypeView> {
    public String mobile;
    public String shopID;

    public SetUpShopTypePresenter(SetUpShopTypeView view) {
        super(view);
        // Created in the constructor so the list exists before any caller touches it.
        itemValues = new ArrayList<>();
    }

    @Override
    public void loadDataFromServer() {
        // The initial load only fetches first-level types; second-level types are requested per
        // selection through shopTypeSecond.
        shopTypeMainList();
    }

    public ArrayList<ExpandableLayoutItemValue> itemValues;


    //获取商店一级商店类型
    public void shopTypeMainList() {
        view.showView(3);
        HttpSubscriber<Response<List<SetUpShopType>>> subscriber = new
                HttpSubscriber<Response<List<SetUpShopType>>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("获取主页态失败" + e.toString());
                        view.getSetUpShopTypeError("连接服务器失败");
                    }

                    @Override
                    public void onNext(Response<List<SetUpShopType>> response) {
                        if (response.code == Response.SUCCESS) {
                            LogUtil.d("获取主页态成功");
                            // response.data is handed to the view as is, with no null check here.
                            view.getSetUpShopTypeSucces(response.data);
                        } else {
                            view.getSetUpShopTypeError(response.message);
                        }
                    }
                };
        HttpRequest.getInstance().shopTypeMainList().compose(RxUtil.<Response
                <List<SetUpShopType>>>rxSchedulerHelper(300)).subscribe(subscriber);

        addSubscribe(subscriber);
    }

    //请求获取二级类型
    public void shopTypeSecond(String shopTypeID) {
        // shopTypeID is the first-level id picked in the view; the server answers with its
        // sub-types.
        view.showView(3);
        HttpSubscriber<Response<List<ShopTypeSecond>>> subscriber = new
                HttpSubscriber<Response<List<ShopTypeSecond>>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("请求获取次业态失败" + e.toString());
                        view.getSetUpShopSecoundError("连接服务器失败");
                    }

                    @Override
                    public void onNext(Response<List<ShopTypeSecond>> response) {
                        if (response.code == Response.SUCCESS) {
                            LogUtil.d("请求获取次业态成功: " +
                                    response.data);
                            view.getSetUpShopSecoundSucces(response.data);
                        } else {
                            view.getSetUpShopSecoundError(response.message);
                        }
                    }
                };
        HttpRequest.getInstance().shopTypeSecond(shopTypeID).compose(RxUtil
                .<Response<List<ShopTypeSecond>>>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }


    //保存选中的店铺类型
    public void saveShopType(String shopTypeID) {
        LogUtil.d("选中的子页态是:" + shopTypeID);
        // The selected type id is saved against shopID.
        view.showView(3);
        HttpSubscriber<Response> subscriber = new
                HttpSubscriber<Response>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("请求获取次业态失败" + e.toString());
                        view.saveSetUpShopSecoundError("连接服务器失败");
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.code == Response.SUCCESS) {
                            LogUtil.d("请求获取次业态成功");
                            // Success is not reported here; the view hears
                            // saveSetUpShopSecoundSuccess only at the end of the marker, switch
                            // and payment chain. A non-SUCCESS code stops the chain and reports
                            // the server message instead.
                            addShopCreateFlow();//添加创建商家标记
                        } else {
                            view.saveSetUpShopSecoundError(response.message);
                        }
                    }
                };
        HttpRequest.getInstance().saveShopType(shopID, shopTypeID).compose(RxUtil
                .<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 免费升店. 添加商家过程标识
     */
    public void addShopCreateFlow() {
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.d("添加商家过程标记失败" + e.toString());
                // A failed marker still continues to setAppOrderPushSwitch, so the save flow is
                // not blocked by stage tracking.
                setAppOrderPushSwitch();
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {
                    LogUtil.d("添加商家过程标记成功");
                } else {
                    LogUtil.d("添加商家过程标记失败" + response.message);
                }
                setAppOrderPushSwitch();
            }
        };

        // Records stage 1003 for shopID and mobile.
        HttpRequest.getInstance().addShopCreateFlow(1003, shopID, mobile)
                .compose(RxUtil.<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }


    //关闭接单
    public void setAppOrderPushSwitch() {
        LogUtil.d("关闭接单");
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {

            @Override
            protected void onError(ApiHttpException e) {
                // If the switch request fails, the view is still told the save succeeded, and
                // saveShopPayInfo is not called.
                view.saveSetUpShopSecoundSuccess();
            }

            @Override
            public void onNext(Response response) {
                saveShopPayInfo();
            }
        };

        // Unlike the earlier requests, this one uses the no-argument form of rxSchedulerHelper.
        HttpRequest.getInstance().setAppOrderPushSwitch(shopID, 0)
                .compose(RxUtil.<Response>rxSchedulerHelper()).subscribe(subscriber);
        addSubscribe(subscriber);
    }


    //保存店铺支付设置
    public void saveShopPayInfo() {
        LogUtil.d("后支付改预支付");
        HttpSubscriber<ResponseA> subscriber = new
                HttpSubscriber<ResponseA>() {

                    @Override
                    protected void onError(ApiHttpException e) {
                        view.saveSetUpShopSecoundSuccess();
                    }

                    @Override
                    public void onNext(ResponseA response) {
                        // Both outcomes report success, so once the chain reaches this step the
                        // view always leaves its waiting state.
                        view.saveSetUpShopSecoundSuccess();
                    }
                };
        // Sends the same fixed positional values for every shop; their meaning is defined by
        // HttpRequest.saveShopPayInfo.
        HttpRequest.getInstance().saveShopPayInfo(shopID, 1, 2,1,0,0,0,1,2,2)
                .compose(RxUtil.<ResponseA>rxSchedulerHelper()).subscribe(subscriber);
        addSubscribe(subscriber);
    }



    /**
     * A non-static inner class, so creating one needs an enclosing SetUpShopTypePresenter
     * instance.
     */
    public class ExpandableLayoutItemValue {
        public SetUpShopTypeGroup[] shopTypeGroups;
    }
}
