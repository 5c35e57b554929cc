/*
 * Drives the free shop-opening signup. It first requests an SMS verification code for a mobile
 * number, then creates the shop, then chains a token fetch and a login, using the verification
 * code as the password. On success it stores the logged-in user and hands the new shop id to the
 * view. The moblie field is set by new_user_getnote_check_code and read by createShop and
 * getToken, so the code request must come first. The shopId field, parsed from createShop's
 * response, is read when login succeeds.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.SetUpShopFreeView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFreeUpShopPresenter extends RxPresenter<SetUpShopFreeView> {
    /**
     * Mobile number stored by new_user_getnote_check_code. createShop sends it to the server, and
     * getToken logs in with it, so both see null until a code has been requested.
     */
    public String moblie;
    /**
     * Filled from the "shop_id" field of createShop's response data and passed to the view only
     * once login succeeds.
     */
    public String shopId;

    public SetFreeUpShopPresenter(SetUpShopFreeView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
    }

    public void new_user_getnote_check_code(String mobile) {
        view.showView(3);
        // Stored before the request is sent, so a later createShop uses this number even if the
        // code request fails.
        this.moblie = mobile;
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e("免费开店获取验证码错误" + e.toString());
                // onError covers requests that never produced a response; a server-side rejection
                // instead reaches onNext with a non-SUCCESS code and its own message.
                view.new_user_getnote_check_codeError(" 连接服务器失败,无法获取验证码");
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {
                    LogUtil.e("免费开店获取验证码成功");
                    view.new_user_getnote_check_codeSuccess();
                } else {
                    LogUtil.e("免费开店获取验证码错误" + response.message);
                    view.new_user_getnote_check_codeError(response.message);
                }
            }
        };

        HttpRequest.getInstance().new_user_getnote_check_code(mobile).compose(RxUtil
                .<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        // Every subscriber in these presenters is registered with addSubscribe after subscribing,
        // which keeps it tied to the presenter.
        addSubscribe(subscriber);
    }

    /**
     * vfrCode is sent as the verification code for shop creation and is also kept as the password
     * that getToken forwards to login.
     */
    public void createShop(String userName, String shopName, final String vfrCode) {
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e("创建店铺错误" + e.toString());
                view.createShopError(" 连接服务器失败,创建店铺失败");
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {

                    try {
                        // response.data is turned into a string and parsed as JSON. If parsing
                        // fails or "shop_id" is absent, the JSONException is only printed, and
                        // neither getToken nor any view callback runs.
                        JSONObject jsonObject = new JSONObject(response.data.toString());
                        shopId = jsonObject.getString("shop_id");

                        // Success is not reported here; the chain continues through getToken and
                        // login, and only login's success calls the view.
                        getToken(vfrCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("创建店铺错误" + response.message);
                    view.createShopError(response.message);
                }
            }
        };

        HttpRequest.getInstance().createShop(userName, shopName, vfrCode, moblie).compose(RxUtil
                .<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * pwd is passed through unchanged to login, together with the stored moblie. The token itself
     * is not read here, and a failure at this step reaches the view through createShopError.
     */
    public void getToken(final String pwd) {
        HttpSubscriber<AccountToken> subscriber = new HttpSubscriber<AccountToken>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(this.getClass().getSimpleName() + "->>>>>>code error>>>>> " + e);
                view.createShopError(e.getMessage());

            }

            @Override
            public void onNext(AccountToken response) {
                LogUtil.d("获取token成功");
                login(moblie, pwd);
            }
        };
        // handleResult is applied after the scheduler helper and unwraps the server result, so a
        // failed result arrives in onError rather than onNext.
        HttpRequest.getInstance().getToken().compose(RxUtil
                .<AccountToken>rxSchedulerHelper(300)).compose(RxUtil.<AccountToken>handleResult()).subscribe
                (subscriber);
        addSubscribe(subscriber);
    }


    public void login(final String mobile, final String password) {
        // The password is saved under "moblie_pwd" before the request is sent, so it is stored
        // even when the login fails.
        SpUtil.putString("moblie_pwd", password);
        HttpSubscriber<User> subscriber = new HttpSubscriber<User>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(this.getClass().getSimpleName() + "->>>>>>login error>>>>> " + e);
                view.createShopError(e.getMessage());
            }

            @Override
            public void onNext(User data) {
                LogUtil.i(this.getClass().getSimpleName() + "->>>>>>login success>>>>> " + data);
                // The returned user is filled with the mobile, login flag and password before
                // writeToConfigFile stores it. The config reinit and HttpRequest.reSet run only
                // after that write.
                data.mobile = mobile;
                User.getUserConfig();
                data.isLogin = true;
                data.pwd = password;
                data.writeToConfigFile();

                DDsingle.getInstance().initUserConfig();

                HttpRequest.reSet();
                // Records the sign-in with Umeng analytics under the user's mobile number.
                MobclickAgent.onProfileSignIn(data.mobile);//友盟统计

                // The view receives the shopId parsed in createShop and the password that was used
                // to log in.
                view.crateShopSuccess(shopId, password);
            }
        };

        HttpRequest.getInstance().login_code(mobile, password).compose(RxUtil.<Response<User>>rxSchedulerHelper(300))
                .compose(RxUtil.<User>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }


    /**
     * 免费升店. 添加商家过程标识(第一步)
     */
    public void addShopCreateFlow(String mobile, String shopId) {
        // Reports creation-flow stage 1001 for the given shop and mobile. Results are only logged
        // and the view is never told, so a failure here does not interrupt signup.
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

        // 1001 is the stage code that SplashPresenter.checkSetUpShopState looks for in its cached
        // stage list.
        HttpRequest.getInstance().addShopCreateFlow(1001, shopId, mobile)
                .compose(RxUtil.<Response>rxSchedulerHelper(300)).subscribe(subscriber);
        addSubscribe(subscriber);
    }
}
