/*
 * Code-entry screen that receives a phone number through the userPhone extra, shows it and runs a
 * 120-second resend countdown on a main-thread Handler. When the VerificationCodeView reports a
 * complete code, LoginPresenter.login is called. Its callbacks then proceed: token encryption when
 * a code is resent, isNewShop after login, then routing by the cached set-up state. The close
 * button, the back key and a login success each remove the pending countdown runnable.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.presenter.LoginPresenter;
import com.lanravex.bossapp_shop.ui.view.ILoginView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RC4Util;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.widget.VerificationCodeView;

/**
 * @describe :验证码登录页面
 */
public class LoginVerificationCodeActivity extends BaseActivity<LoginPresenter> implements ILoginView<User> {

    //验证码登陆界面
    TextView mPhoneNum;//显示手机号
    ImageView mClose;    //关闭页面
    TextView mTimeNum;   //验证码发送时间
    ProgressBar mLoading;//登录按钮上的进度条
    VerificationCodeView mVerCode;//验证码

    /**
     * Seconds left in the resend countdown. countDown decrements it once per second, and a tap on
     * the resend label resets it to 120.
     */
    private int remainSecond = 120;
    /**
     * countDown replaces both on every tick, so they always refer to the most recently posted
     * callback, which is the one removeCallbacks must target.
     */
    private Handler hander;
    private Runnable runnable;

    private String phoneNum;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_verification_code;
    }

    @Override
    protected void initView() {
        super.initView();
        mPhoneNum = (TextView) findViewById(R.id.tv_phonr_num);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mTimeNum = (TextView) findViewById(R.id.tv_time_num);
        mLoading = (ProgressBar) findViewById(R.id.login_loading);
        mVerCode = (VerificationCodeView) findViewById(R.id.verificationcodeview);
    }

    @Override
    public void setUserNumber(String number) {

    }

    @Override
    public String getUserNumber() {
        return null;
    }

    @Override
    public String getPassWord() {
        return null;
    }

    @Override
    protected LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData(LoginPresenter loginPresenter) {
        // This trimmed copy is used for login and token encryption; the label below shows the
        // extra untrimmed.
        phoneNum = getIntent().getStringExtra("userPhone").trim();
        //进入页面时弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mPhoneNum.setText(getIntent().getStringExtra("userPhone"));
        // The countdown starts as soon as the screen opens.
        countDown();
    }

    @Override
    protected void initListener() {
        mClose.setOnClickListener(this);
        mTimeNum.setOnClickListener(this);
        mVerCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Called once the view reports a full code. The progress bar stays visible until a
                // login or code callback hides it.
                getPresenter().login(phoneNum, content);
                mLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //关闭
            case R.id.iv_close:
                //主要防止在发送验证码时关闭页面，handle还在继续执行
                hander.removeCallbacks(runnable);
                finish();
                break;
            case R.id.tv_time_num:
                // Requests a new code through getToken and tokenSuccess, then restarts the
                // countdown from 120.
                getPresenter().getToken();
                remainSecond = 120;
                countDown();
                break;
        }
    }

    /**
     * Each call posts one tick one second later. The tick decrements the counter, shows the
     * remaining seconds and, while still above 0, calls countDown again to post the next tick.
     * Starting from 120, the first label reads 119, and after 120 seconds the label becomes a
     * resend link again.
     */
    private void countDown() {
        hander = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                remainSecond--;
                // Below 0 nothing happens, so a stray tick after the end changes no view.
                if (remainSecond >= 0) {
                    mTimeNum.setEnabled(false);
                    mTimeNum.setText(remainSecond + "秒后可重新获取");
                    mTimeNum.setTextColor(getResources().getColor(R.color.code_time));
                    if (remainSecond == 0) {
                        mTimeNum.setEnabled(true);
                        mTimeNum.setText("重新获取验证码");
                        mTimeNum.setTextColor(getResources().getColor(R.color.login_true));
                    } else {
                        countDown();
                    }
                }
            }
        };
        hander.postDelayed(runnable, 1000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //主要防止在发送验证码时关闭页面，handle还在继续执行
            hander.removeCallbacks(runnable);
            finish();
            // Returning true consumes the back key, so the default back handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loginSuccess() {
        mLoading.setVisibility(View.GONE);
        //登录成功，关闭发送验证码的handle
        hander.removeCallbacks(runnable);
        // isNewShop answers through reqIsNewShopYes, reqIsNewShopNo or reqIsNewShopError.
        getPresenter().isNewShop();
    }

    @Override
    public void loginError(String message, ApiHttpException httpException) {
        mLoading.setVisibility(View.GONE);
        ToastUtil.toastL(message);
    }

    @Override
    public void codeSuccess(Response response) {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void codeError(String message, ApiHttpException httpException) {
        mLoading.setVisibility(View.GONE);
        ToastUtil.toastL(message);
    }

    @Override
    public void tokenSuccess(AccountToken accountToken) {
        // Builds the same token|phone|time plain text as the phone screen, using the trimmed
        // number from the intent.
        String phonenum = RC4Util.encry_RC4_string(accountToken.token + "|" + phoneNum + "|" + accountToken.time, "RC4_KEY_PLACEHOLDER");
        getPresenter().getCode(phonenum);
    }

    @Override
    public void tokenError(String message, ApiHttpException httpException) {
        ToastUtil.toastL(message);
    }

    @Override
    public void reqIsNewShopError(ApiHttpException httpException) {
        ToastUtil.toastCenterS("获取新老用户状态失败" + httpException.toString());
    }

    @Override
    public void reqIsNewShopYes() {
        // When checkSetUpShopState returns false, nothing further happens here.
        if (getPresenter().checkSetUpShopState()) {
            startActivity(new Intent(LoginVerificationCodeActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void reqIsNewShopNo() {
        SpUtil.putString(User.getUserConfig().shop_id + "ISOLDSHOP_TAG", "1");
        startActivity(new Intent(LoginVerificationCodeActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void reqSetUpShopProStateSuccess() {
        //{1001,1002,1003} 1001为true，1002 true 1003 true
        String cacheSetUpShopType = SpUtil.getString(User.getUserConfig().shop_id + "SETUPSHOPSTATE", "0");
        String[] cacheTypeArray = cacheSetUpShopType.split("<dd>");
        boolean cache1001 = false;
        boolean cache1002 = false;
        boolean cache1003 = false;
        // A non-integer piece throws and ends parsing, keeping the flags set before it.
        try {
            for (int i = 0; i < cacheTypeArray.length; i++) {
                if (Integer.parseInt(cacheTypeArray[i]) == 1001) {
                    cache1001 = true;
                }
                if (Integer.parseInt(cacheTypeArray[i]) == 1002) {
                    cache1002 = true;
                } else if (Integer.parseInt(cacheTypeArray[i]) == 1003) {
                    cache1003 = true;
                }
            }
        } catch (Exception e) {
            LogUtil.d("状态无法解析");
        }
        LogUtil.d("cahe1001: " + cache1001 + "       cahe1002:" + cache1002 + "   cahe1003:" + cache1003);
        // Without 1001, or with 1001 and 1003, the home screen opens. With 1001 but neither 1002
        // nor 1003, the location step opens; with 1001 and 1002 but not 1003, the shop-type step
        // opens. Each of these branches also closes this screen.
        if (!cache1001) {
            startActivity(new Intent(LoginVerificationCodeActivity.this, HomeActivity.class));
            finish();
        } else {
            if (cache1003) {
                startActivity(new Intent(LoginVerificationCodeActivity.this, HomeActivity.class));
                finish();
            } else {
                if (!cache1002) {
                    Intent intent = new Intent(this, SetUpShopFreeLocationActivity.class);
                    intent.putExtra("shopId", User.getUserConfig().shop_id);
                    intent.putExtra("moblie", User.getUserConfig().mobile);
                    startActivity(intent);
                    finish();
                } else {
                    if (!cache1003) {
                        Intent intent = new Intent(this, SetUpShopTypeActivity.class);
                        intent.putExtra("shopId", User.getUserConfig().shop_id);
                        intent.putExtra("moblie", User.getUserConfig().mobile);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }
    }

    @Override
    public void reqSetUpShopProStateError() {
        ToastUtil.toastCenterS("获取当前状态失败，请稍后再试");
    }

}
