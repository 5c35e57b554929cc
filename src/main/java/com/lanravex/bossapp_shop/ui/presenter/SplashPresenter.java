/*
 * Routes the splash screen and checks shop-opening progress. changePager waits 1300 ms, then opens
 * the home screen if the stored user is logged in with a non-empty shop_id, and the login screen
 * otherwise. isNewShop asks the server whether the current shop is new. checkSetUpShopState reads
 * a cached list of flow stage codes that saveSpSetUpStates writes under shop_id +
 * "SETUPSHOPSTATE". It either returns true straight away or fetches the stages from the server and
 * caches them, returning false.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.ResponseNewShop;
import com.lanravex.bossapp_shop.entity.SetUpShopProccessState;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.view.ISplashView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class SplashPresenter extends RxPresenter<ISplashView> {

    public SplashPresenter(ISplashView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
    }


    /**
     * 页面跳转逻辑
     */
    public void changePager() {
        SimpSubscriber<Long> subscriber = new SimpSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                // The user config is read when the timer fires, not when changePager is called, so
                // a login stored during the delay is seen.
                User userConfig = User.getUserConfig();
                if ((userConfig.isLogin && !StringUtil.isEmpty(userConfig
                        .shop_id))) {
                    LogUtil.i("<<<<<<<<<<<跳转至主页>>>>>>>>>>>>>" + userConfig.toString());
                    view.gotoHomeActivity();
                } else {
                    LogUtil.i("<<<<<<<<<<<跳转至登录页面>>>>>>>>>>>>>");
                    view.gotoLoginActivity();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e(e.getMessage());
            }
        };
        Observable.timer(1300, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<Long>rxSchedulerHelper())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }


    public void isNewShop() {
        // Uses the shop_id in the user config at the moment isNewShop is called.
        Subscription subscription = HttpRequest.getInstance().isNewShop(User.getUserConfig()
                .shop_id)
                .compose(RxUtil.<ResponseNewShop>rxSchedulerHelper(300))
                .subscribe(new HttpSubscriber<ResponseNewShop>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("请求判断是新老用户:" + e.toString());
                        view.reqIsNewShopError(e);
                    }

                    @Override
                    public void onNext(ResponseNewShop response) {
                        if (response.isSuccess()) {
                            // Only is_new_shop == 1 counts as new; null data or any other value
                            // takes the not-new branch.
                            if (response.data != null && response.data.is_new_shop == 1) {//是新用户
                                view.reqIsNewShopYes();
                            } else {//不是新用户
                                view.reqIsNewShopNo();
                            }
                        } else {
                            // A failed response is wrapped in an ApiHttpException with ret_msg and
                            // code 0, so transport and server failures reach the same view
                            // callback.
                            view.reqIsNewShopError(new ApiHttpException(response.ret_msg, 0));
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * 检测开店流程
     * 1. 检测新用户是否检测到了开店流程
     * 2. 检测老用户是否完成了开店流程
     */
    public boolean checkSetUpShopState() {
        LogUtil.d("开始检测添加商家过程0");
        // The key is the shop_id string followed by "SETUPSHOPSTATE". For example, shop_id "42"
        // reads "42SETUPSHOPSTATE". The null default marks a shop whose stages were never cached.
        String caheSp = SpUtil.getString(User.getUserConfig().shop_id + "SETUPSHOPSTATE", null);

        //状态检测1: 新用户是不是检测到了第一步(免费升店)
        boolean isPass1001 = false;

        if(caheSp != null) {
            LogUtil.d("caheSp:" + caheSp);
            // Example: a cached "1001<dd>1003" splits into "1001" and "1003", and the first sets
            // isPass1001. A piece that does not parse as an integer is logged and skipped, and the
            // loop goes on to the rest.
            String[] all = caheSp.split("<dd>");
            for (int i = 0; i < all.length; i++) {
                try {
                    if (Integer.parseInt(all[i]) == 1001) {
                        isPass1001 = true;
                    }
                    if (Integer.parseInt(all[i]) == 1002) {

                    }
                    if (Integer.parseInt(all[i]) == 1003) {

                    }
                } catch (Exception e) {
                    LogUtil.d("状态无法解析");
                }
            }
        }

        // Returns true only when a cache exists and lacks 1001. With no cache, or with 1001
        // present, it starts the server query and returns false, and the result arrives later
        // through view callbacks.
        if (caheSp != null && !isPass1001) {
            LogUtil.d("新商户但是检测不到10001");
            return true;
        } else {
            LogUtil.d("开始请求查询商店完成过程");
            Subscription subscription = HttpRequest.getInstance().getSetUpShopProStates()
                    .compose(RxUtil.<SetUpShopProccessState>rxSchedulerHelper(300)).subscribe(new
                            HttpSubscriber<SetUpShopProccessState>() {
                                @Override
                                protected void onError(ApiHttpException e) {
                                    LogUtil.d("查询商店完成过程失败:" + e.toString());
                                    view.reqSetUpShopProStateError();
                                }

                                @Override
                                public void onNext(SetUpShopProccessState setUpShopProccessState) {
                                    LogUtil.d("setUpShopProccessState.code :" + setUpShopProccessState.code);
                                    // Only code 0 counts as success for this query; any other code
                                    // goes to the error callback without touching the cache.
                                    if (setUpShopProccessState.code != 0) {
                                        view.reqSetUpShopProStateError();
                                    } else {
                                        // The cache is written before the view is told, so a
                                        // following checkSetUpShopState sees the fresh stages.
                                        saveSpSetUpStates(setUpShopProccessState);
                                        view.reqSetUpShopProStateSuccess();
                                    }
                                }
                            });
            addSubscribe(subscription);
        }
        return false;
    }

    /**
     * 保存开店的流程到sp中
     */
    public void saveSpSetUpStates(SetUpShopProccessState setUpShopProccessState) {
        String value = "";
        LogUtil.d("setUpShopProccessState.data:" + setUpShopProccessState.data.toString());
        // Puts "<dd>" between stages but not after the last one. For example, stages 1001 and 1002
        // become "1001<dd>1002", the format checkSetUpShopState splits.
        for (int i = 0; i < setUpShopProccessState.data.size(); i++) {
            value += (setUpShopProccessState.data.get(i).stage);
            if (i != setUpShopProccessState.data.size() - 1) {
                value += "<dd>";
            }
        }
        LogUtil.d("value:" + value);
        // Uses the same shop_id + "SETUPSHOPSTATE" key that checkSetUpShopState reads, so the
        // cache is kept per shop.
        SpUtil.putString(User.getUserConfig().shop_id + "SETUPSHOPSTATE", value);
    }
}
