/*
 * Phone-number sign-in screen: the user types an 11-digit number, requests an SMS code, enters it
 * and logs in through LoginPresenter, which reports back through the ILoginView callbacks below.
 * Requesting a code takes two round trips. getToken answers in tokenSuccess, which encrypts token,
 * phone and time with RC4Util and passes the result to getCode; a successful getCode starts a
 * countdown on the get-code label. After a login success, isNewShop runs, and for a shop flagged
 * new the cached set-up state decides whether HomeActivity or a set-up screen opens next. The
 * countdown is shared between a Timer thread and a main-thread Handler through the atomic
 * vCodeState.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.ui.presenter.LoginPresenter;
import com.lanravex.bossapp_shop.ui.view.ILoginView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RC4Util;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe : 登录页，仅提供手机号登录
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView<User> {


    /**
     * Static handle to the live instance. It is set in initData and cleared in onDestroy only when
     * it still points at this instance, so a newer instance's reference is not wiped.
     */
    public static Activity activity;
    /**
     * Countdown timer for the get-code label. openSmsTimer replaces it on each call, and
     * stopSmsTimer and onDestroy cancel it.
     */
    Timer timer;
    //手机号登陆界面
    EditText mUsername;
    TextView mLoginButton;
    ImageView mPhoneNumClose;
    TextView tv_get_code;
    EditText ev_code;
    TitleBarView titlte_login;
    private LoadingDialog mLoadingDialog;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running. It is
     * atomic because the Timer thread decrements it while the main thread reads it.
     */
    AtomicInteger vCodeState = new AtomicInteger(0);

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the Timer
     * thread are handled where views may be touched. It reads the counter's current value, not a
     * value carried in the message.
     */
    Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While counting, this shows the remaining seconds; at 0 it restores the label and
            // re-enables it for another request.
            if (vCodeState.get() > 0) {
                tv_get_code.setTextColor(Color.parseColor("#DDDDDD"));
                tv_get_code.setText(vCodeState.get() + "s");
            } else {
                tv_get_code.setTextColor(Color.parseColor("#3491F5"));
                tv_get_code.setText("重新获取");
                tv_get_code.setEnabled(true);
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        super.init();
        // Paired with the unregister call in onDestroy.
        EventHelper.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mUsername = (EditText) findViewById(R.id.username);
        ev_code = (EditText) findViewById(R.id.ev_code);
        mLoginButton = (TextView) findViewById(R.id.login_button);
        mPhoneNumClose = (ImageView) findViewById(R.id.iv_num_close);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        titlte_login = (TitleBarView) findViewById(R.id.titlte_login);
    }

    @Override
    protected LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(String stirng) {

    }

    @Override
    protected void initData(LoginPresenter loginPresenter) {
        activity = this;

    }

    @Override
    public void loginSuccess() {
        // The loading dialog is hidden before the follow-up request; isNewShop answers through
        // reqIsNewShopYes, reqIsNewShopNo or reqIsNewShopError.
        hideDialog();
        getPresenter().isNewShop();
    }

    @Override
    public void loginError(String message, ApiHttpException httpException) {
        hideDialog();
        ToastUtil.toastL(message);
    }

    @Override
    public void reqIsNewShopError(ApiHttpException httpException) {
        ToastUtil.toastCenterS("获取新老用户状态失败" + httpException.toString());
    }

    @Override
    public void reqIsNewShopYes() {
        // For a new shop, checkSetUpShopState decides the next step: when it returns true the user
        // goes straight to HomeActivity, and when it returns false nothing further happens in this
        // method.
        if (getPresenter().checkSetUpShopState()) {
            LogUtil.d("新用户，检测一下流程是否完成");
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void reqIsNewShopNo() {
        // Marks the shop as an existing one through SpUtil, under a key built from its shop_id;
        // for example, shop 42 gives the key 42ISOLDSHOP_TAG.
        SpUtil.putString(User.getUserConfig().shop_id + "ISOLDSHOP_TAG", "1");
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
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
        // A piece that is not an integer throws and ends the loop, keeping only the flags set
        // before it; for example, 1001<dd>x<dd>1003 yields 1001 true and 1003 false.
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
        // opens. Only the branch without 1001 also closes this screen.
        if (!cache1001) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        } else {
            if (cache1003) {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            } else {
                if (!cache1002) {
                    Intent intent = new Intent(this, SetUpShopFreeLocationActivity.class);
                    intent.putExtra("shopId", User.getUserConfig().shop_id);
                    intent.putExtra("moblie", User.getUserConfig().mobile);
                    startActivity(intent);
                } else {
                    if (!cache1003) {
                        Intent intent = new Intent(this, SetUpShopTypeActivity.class);
                        intent.putExtra("shopId", User.getUserConfig().shop_id);
                        intent.putExtra("moblie", User.getUserConfig().mobile);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void reqSetUpShopProStateError() {
        ToastUtil.toastCenterS("获取当前状态失败，请稍后再试");
    }

    @Override
    protected void initListener() {
        // Input is capped at 11 characters for the phone and 4 for the code; the watchers below
        // rely on the 11-character length.
        mUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ev_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mLoginButton.setOnClickListener(this);
        TextWatcher loginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when the phone field holds exactly 11 characters and the
                // code field is not empty. For example, 11 digits with code 12 enables it, and 10
                // digits never does.
                if (11 == mUsername.getText().toString().length() && !ev_code.getText().toString().equals("")) {
                    mLoginButton.setEnabled(true);
                    mLoginButton.setBackground(getResources().getDrawable(R.drawable.btn_log_item));
                    mLoginButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mLoginButton.setEnabled(false);
                    mLoginButton.setBackgroundColor(getResources().getColor(R.color.login_bt_false));
                    mLoginButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        };
        // Either field may be filled last, so both re-check the login button.
        ev_code.addTextChangedListener(loginWatcher);
        mUsername.addTextChangedListener(loginWatcher);
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown and clickable only while the phone field has text.
                if (StringUtil.isEmpty(mUsername.getText().toString())) {
                    mPhoneNumClose.setEnabled(false);
                    mPhoneNumClose.setVisibility(View.GONE);
                } else {
                    mPhoneNumClose.setEnabled(true);
                    mPhoneNumClose.setVisibility(View.VISIBLE);
                }

                if (11 == mUsername.getText().toString().length()) {
                    mUsername.setCursorVisible(false);//隐藏光标
                    // The get-code label is recoloured only when no countdown runs, so the
                    // countdown colour set by the handler is not overwritten.
                    if (vCodeState.get() <= 0) {
                        tv_get_code.setTextColor(Color.parseColor("#3491F5"));
                    }
                } else {
                    if (vCodeState.get() <= 0) {
                        tv_get_code.setTextColor(Color.parseColor("#DDDDDD"));
                    }
                    mUsername.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mPhoneNumClose.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        // The title-bar button opens SetUpShopFreeActivity.
        titlte_login.setButtonVisb(true);
        titlte_login.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SetUpShopFreeActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                hintKbTwo();
                if (StringUtil.isEmpty(mUsername.getText().toString())) {
                    ToastUtil.toastL("手机号不能为空");
                    return;
                }
                // Requesting a code checks only emptiness and length, while login below also
                // applies isPhoneNumber.
                if (mUsername.getText().toString().length() < 11) {
                    ToastUtil.toastL("请输入正确的手机号");
                    return;
                }
                // Starts the token step; tokenSuccess continues on to getCode.
                getPresenter().getToken();
                break;
            case R.id.login_button:
                hintKbTwo();
                if (StringUtil.isEmpty(mUsername.getText().toString())) {
                    ToastUtil.toastL("手机号不能为空");
                    return;
                }
                if (mUsername.getText().toString().length() < 11 || !isPhoneNumber(mUsername.getText().toString())) {
                    ToastUtil.toastL("请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(ev_code.getText().toString())) {
                    ToastUtil.toastCenterS("验证码不能为空");
                    return;
                }
                // The phone number and code are sent as typed, without trimming.
                getPresenter().login(mUsername.getText().toString(),ev_code.getText().toString());
                break;
            case R.id.iv_num_close:
                // Clearing the text fires both phone watchers, which hide this icon and disable
                // login.
                mUsername.setText("");
                break;
        }
    }

    @Override
    public void loading(String msg) {
        // The dialog is created on first use and reused for later loading messages.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setTitle(msg);
        mLoadingDialog.show();
    }

    public void hideDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void codeSuccess(Response response) {
        hideDialog();
        ToastUtil.toastL(response.message);
        LogUtil.d(response.message);
        // A message that contains this marker text stops any countdown and leaves the label ready
        // for another request. Any other message starts the 60-second countdown.
        if (response.message.indexOf("未绑定") != -1) {
            stopSmsTimer();
        } else {
            openSmsTimer();
        }
    }

    @Override
    public void codeError(String message, ApiHttpException httpException) {
        hideDialog();
        ToastUtil.toastL(message);
    }

    @Override
    public void tokenSuccess(AccountToken accountToken) {

        LogUtil.d("mUsername.getText().toString().trim() :" + mUsername.getText().toString().trim());
        LogUtil.d("accountToken.time :" + accountToken.time);
        // The plain text is token|phone|time with the phone trimmed; for example, token abc, phone
        // 13800000000 and time 1700 give abc|13800000000|1700. The encrypted string is what
        // getCode receives.
        String phonenum = RC4Util.encry_RC4_string(accountToken.token + "|" + mUsername.getText().toString().trim() + "|" + accountToken.time, "RC4_KEY_PLACEHOLDER");
        getPresenter().getCode(phonenum);
    }

    @Override
    public void tokenError(String message, ApiHttpException httpException) {
        hideDialog();
        ToastUtil.toastL(message);
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when no input method is active or nothing has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper.unregister(this);
        // Cancelling the timer stops further messages to mHandlers once the views are gone.
        if (timer != null)
            timer.cancel();
        if (activity == this)
            activity = null;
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

    public void openSmsTimer() {
        // The counter starts at 61 because the task runs at once with zero delay and decrements
        // first. The first label shown is therefore 60s, and the label re-enables after 60 further
        // one-second ticks.
        vCodeState.set(61);
        tv_get_code.setEnabled(false);
        tv_get_code.setText(vCodeState.get() + "s");
        // Any earlier timer is cancelled first, so two tasks never decrement the same counter.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                vCodeState.decrementAndGet();
                mHandlers.sendMessage(Message.obtain());
                if (vCodeState.get() <= 0) {
                    // The timer stops itself once the counter reaches 0; the message just sent
                    // lets the handler restore the label.
                    timer.cancel();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    public void stopSmsTimer() {
        // Cancels the countdown and restores the label at once, without waiting for the counter to
        // reach 0.
        if (timer != null) {
            timer.cancel();
        }
        tv_get_code.setTextColor(Color.parseColor("#3491F5"));
        tv_get_code.setText("重新获取");
        tv_get_code.setEnabled(true);
    }


    public static boolean isPhoneNumber(String phonenumber) {
        // The regex must match the whole string: a 1, any two digits, then eight more, 11 digits
        // in all. For example, 13812345678 matches, while 23812345678 and 1381234567a do not.
        String regex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern pattern = Pattern.compile(regex);
        return Pattern.matches(regex, phonenumber);
    }


}
