/*
 * Drives the sign-in screen: each public method sends one request through HttpRequest and reports
 * back through the matching ILoginView success or error callback, showing progress on the view
 * first for the token, code and mobile login requests. The three login paths (mobile and code,
 * openid, openid binding) share a success sequence. It clears the shop list held by DDsingle,
 * writes the returned User to its config file, re-initialises the user config, resets HttpRequest
 * and reports the sign-in to the analytics agent, then calls loginSuccess. After login, isNewShop
 * and checkSetUpShopState query the current shop's status; checkSetUpShopState reads stage values
 * that saveSpSetUpStates caches in SpUtil under a key built from the shop id.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import android.util.Log;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseNewShop;
import com.lanravex.bossapp_shop.entity.SetUpShopProccessState;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.ILoginView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginPresenter extends RxPresenter<ILoginView<User>> {

    public LoginPresenter(ILoginView<User> view) {
        super(view);
    }


    /**
     * 获取token
     */
    public void getToken() {
        // Progress is shown before subscribing; the result passes through RxUtil.handleResult
        // before reaching the subscriber, and failures arrive in onError as ApiHttpException.
        view.loading("获取中...");
        HttpSubscriber<AccountToken> subscriber = new HttpSubscriber<AccountToken>() {

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>code error>>>>> " + e);
                view.tokenError(e.getMessage(), e);
            }

            @Override
            public void onNext(AccountToken accountToken) {
                Log.e("===========accounttoken", accountToken.toString());
                view.tokenSuccess(accountToken);
            }
        };
        HttpRequest.getInstance().getToken()
                .compose(RxUtil.rxSchedulerHelper(300))
                .compose(RxUtil.handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 获取验证码
     */
    public void getCode(String data) {
        view.loading("获取中...");
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {
            @Override
            public void onNext(Response response) {
                view.codeSuccess(response);
            }

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>code error>>>>> " + e);
                view.codeError(e.getMessage(), e);
            }
        };
        LogUtil.d("加密后的字符串:" + data);
        // This is the only request here with neither handleResult nor a success check in onNext,
        // so codeSuccess gets the Response as returned; data is sent on unchanged.
        HttpRequest.getInstance().getCode(data)
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * Left empty: requests in this presenter start only from its explicit methods.
     */
    @Override
    public void loadDataFromServer() {

    }

    /**
     * 登录
     */
    public void login(final String mobile, final String pwd) {
        // The password is stored before the request starts, so it is saved whether or not the
        // login succeeds.
        SpUtil.putString("moblie_pwd", pwd);
        view.loading("登录中...");
        HttpSubscriber<User> subscriber = new HttpSubscriber<User>() {
            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>login error>>>>> " + e);
                view.loginError(e.getMessage(), e);
            }

            @Override
            public void onNext(User user) {
                LogUtil.i(getClass().getSimpleName() + "->>>>>>login success>>>>> " + user);
                // The shop list held by DDsingle is emptied before the new config is written and
                // loaded, so it holds no entries from before this login.
                DDsingle.getInstance().getShops().clear();
                // mobile, isLogin and pwd are set on the returned user before writeToConfigFile,
                // so the written copy carries them.
                user.mobile = mobile;
                User.getUserConfig();
                user.isLogin = true;
                user.pwd = pwd;
                user.writeToConfigFile();
                // initUserConfig and HttpRequest.reSet run only after the file is written, and
                // loginSuccess comes last, so the view hears of success once every step has run.
                DDsingle.getInstance().initUserConfig();
                HttpRequest.reSet();
                MobclickAgent.onProfileSignIn(user.mobile);

                view.loginSuccess();
            }
        };
        HttpRequest.getInstance().login_code(mobile, pwd)
                .compose(RxUtil.rxSchedulerHelper(300))
                .compose(RxUtil.<User>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * openid登陆
     */
    public void loginOpenid(String openid) {
        // Unlike login, no progress is shown and the returned user is written as received, with no
        // mobile, password or login flag set here.
        HttpSubscriber<User> subscriber = new HttpSubscriber<User>() {
            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>login error>>>>> " + e);
                view.loginError(e.getMessage(), e);
            }

            @Override
            public void onNext(User user) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>login success>>>>> " + user.toString());
                DDsingle.getInstance().getShops().clear();
                user.writeToConfigFile();
                DDsingle.getInstance().initUserConfig();
                HttpRequest.reSet();
                MobclickAgent.onProfileSignIn(user.mobile);
                view.loginSuccess();
            }
        };
        HttpRequest.getInstance().openid_login(openid)
                .compose(RxUtil.rxSchedulerHelper(300))
                .compose(RxUtil.<User>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 用户绑定openid
     */
    public void bindOpenid(final String openid, final String phone, final String code) {
        // Failures go to loginError, the same callback the other login paths use.
        HttpSubscriber<User> subscriber = new HttpSubscriber<User>() {
            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>login error>>>>> " + e);
                view.loginError(e.getMessage(), e);
            }

            @Override
            public void onNext(User user) {
                LogUtil.e(getClass().getSimpleName() + "->>>>>>login success>>>>> " + user.toString());
                // The phone is stored as mobile and the verification code as pwd before the write;
                // isLogin is not set on this path.
                DDsingle.getInstance().getShops().clear();
                user.pwd = code;
                user.mobile = phone;
                user.writeToConfigFile();
                DDsingle.getInstance().initUserConfig();
                HttpRequest.reSet();
                MobclickAgent.onProfileSignIn(user.mobile);
                LogUtil.e("==============" + user);
                view.loginSuccess();
            }
        };
        HttpRequest.getInstance().bind_openid(openid, phone, code)
                .compose(RxUtil.rxSchedulerHelper(300))
                .compose(RxUtil.<User>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 判断是否是 新用户
     */
    public void isNewShop() {
        // shop_id is read from the user config that the login paths write.
        addSubscribe(HttpRequest.getInstance()
                .isNewShop(User.getUserConfig().shop_id)
                .compose(RxUtil.<ResponseNewShop>rxSchedulerHelper(300))
                .subscribe(new HttpSubscriber<ResponseNewShop>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        LogUtil.d("请求判断是新老用户:" + e.toString());
                        view.reqIsNewShopError(e);
                    }

                    @Override
                    public void onNext(ResponseNewShop responseNewShop) {
                        // Three outcomes: success with is_new_shop equal to 1 calls
                        // reqIsNewShopYes; success with null data or any other value calls
                        // reqIsNewShopNo; a failed response becomes an ApiHttpException with
                        // ret_msg and code 0 sent to reqIsNewShopError.
                        if (responseNewShop.isSuccess()) {
                            if (responseNewShop.data != null && responseNewShop.data.is_new_shop == 1) {
                                view.reqIsNewShopYes();
                            } else {
                                view.reqIsNewShopNo();
                            }
                        } else {
                            view.reqIsNewShopError(new ApiHttpException(responseNewShop.ret_msg, 0));
                        }

                    }
                }));
    }

    /**
     * Returns true only when a cached stage list exists for the current shop and none of its
     * entries equals 1001 or fails to parse. Otherwise it starts a server query and returns false,
     * and the outcome arrives later through reqSetUpShopProStateSuccess or
     * reqSetUpShopProStateError. Example: cached "1000<dd>1001" splits to ["1000","1001"], the
     * second sets flag, so the query runs and false is returned; cached "1002<dd>1003" sets
     * nothing and returns true.
     */
    public boolean checkSetUpShopState() {
        boolean flag = false;
        LogUtil.d("开始检测添加商家过程0");
        // The key is the shop id followed by a fixed suffix, the same key saveSpSetUpStates
        // writes, so each shop has its own cached entry.
        String caheSp = SpUtil.getString(User.getUserConfig().shop_id + "SETUPSHOPSTATE", null);
        if (caheSp != null) {
            LogUtil.d("caheSp:" + caheSp);
            String[] arr = caheSp.split("<dd>");
            for (int i = 0; i < arr.length; i++) {
                try {
                    if (Integer.parseInt(arr[i]) == 1001) {
                        flag = true;
                    }
                    if (Integer.parseInt(arr[i]) == 1002) {

                    }
                    if (Integer.parseInt(arr[i]) == 1003) {
                    }
                } catch (Exception e) {
                    // Any entry that is not an integer sets flag, so an unreadable cache leads to
                    // a fresh query instead of a true result.
                    LogUtil.d("状态无法解析");
                    //解析失败---> 当作新用户重新来过
                    flag = true;
                }
            }
        }
        if (caheSp == null || flag) {
            LogUtil.d("开始请求查询商店完成过程");
            addSubscribe(HttpRequest.getInstance().getSetUpShopProStates()
                    .compose(RxUtil.<SetUpShopProccessState>rxSchedulerHelper(300))
                    .subscribe(new HttpSubscriber<SetUpShopProccessState>() {
                        @Override
                        protected void onError(ApiHttpException e) {
                            LogUtil.d("查询商店完成过程失败:" + e.toString());
                            view.reqSetUpShopProStateError();
                        }

                        @Override
                        public void onNext(SetUpShopProccessState setUpShopProccessState) {
                            LogUtil.d("setUpShopProccessState.code :" + setUpShopProccessState.code);
                            // Only code 0 counts as success; the stages are cached before the view
                            // is notified, so a later checkSetUpShopState call finds them.
                            if (setUpShopProccessState.code != 0) {
                                view.reqSetUpShopProStateError();
                            } else {
                                saveSpSetUpStates(setUpShopProccessState);
                                view.reqSetUpShopProStateSuccess();
                            }
                        }
                    })
            );
            return false;
        }
        LogUtil.d("新商户但是检测不到10001");
        return true;
    }

    /**
     * Joins each entry's stage with "<dd>" between entries and none at the end, the format
     * checkSetUpShopState splits; stages 1001 and 1002 give "1001<dd>1002". data must be non-null,
     * since it is dereferenced for logging and in the loop.
     */
    public void saveSpSetUpStates(SetUpShopProccessState setUpShopProccessState) {
        LogUtil.d("setUpShopProccessState.data:" + setUpShopProccessState.data.toString());
        String value = "";
        for (int i = 0; i < setUpShopProccessState.data.size(); i++) {
            value += setUpShopProccessState.data.get(i).stage;
            if (i != setUpShopProccessState.data.size() - 1) {
                value += "<dd>";
            }
        }
        LogUtil.d("value:" + value);
        SpUtil.putString(User.getUserConfig().shop_id + "SETUPSHOPSTATE",value);
    }
}
