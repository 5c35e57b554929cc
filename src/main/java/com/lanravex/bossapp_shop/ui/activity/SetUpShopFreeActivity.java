/*
 * Collects a store name, legal person name and phone to create a shop, confirming the phone with
 * an SMS code. The create button checks each field, then opens a confirmation dialog whose
 * callback asks the presenter to send a code. On success an SMS dialog opens, shows the phone held
 * by the presenter and starts its timer. Entering the code calls createShop with both names, and
 * resending from that dialog re-checks the phone field first. Once the shop is created, the
 * presenter records the step and the screen passes shopId and phone to
 * SetUpShopFreeLocationActivity and finishes.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopCheck;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpShopFreeSms;
import com.lanravex.bossapp_shop.ui.presenter.SetFreeUpShopPresenter;
import com.lanravex.bossapp_shop.ui.view.SetUpShopFreeView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;

/**
 * 免费创建店铺 页面
 */

public class SetUpShopFreeActivity extends BaseActivity<SetFreeUpShopPresenter> implements SetUpShopFreeView {
    EditText ev_shop_store_name;
    EditText ev_shop_legal_person_name;
    EditText ev_shop_user_phone;
    Button bt_set_up_my_shop;
    RelativeLayout rv_user_protocol;

    /**
     * Kept across code requests, so a later success reuses the open dialog and only restarts its
     * timer.
     */
    public DialogSetUpShopFreeSms dialogSms;

    DialogSetUpFreeShopCheck dialogSetUpFreeShopCheck;


    /**
     * Passes the legal person name first, then the store name, with the code typed into the SMS
     * dialog; no phone is passed in this call.
     */
    DialogSetUpShopFreeSms.VfcCodeComplete vfcCodeComplete = new DialogSetUpShopFreeSms.VfcCodeComplete() {
        @Override
        public void onComplete(String vcode) {
            getPresenter().createShop(ev_shop_legal_person_name.getText().toString(), ev_shop_store_name.getText().toString(), vcode);
        }
    };

    DialogSetUpShopFreeSms.ReportSms reportSms = new DialogSetUpShopFreeSms.ReportSms() {
        @Override
        public void reqSms() {
            // The phone is read again because the field may have changed since the first request,
            // and it must pass the same checks as the create button.
            String moblie = ev_shop_user_phone.getText().toString();
            if (moblie.equals("")) {
                ToastUtil.toastCenter("请完善手机号", Toast.LENGTH_SHORT);
                return;
            }
            if (isMobileNO(moblie) == false) {
                ToastUtil.toastCenter("手机号不合法，请重新输入", Toast.LENGTH_SHORT);
                return;
            }
            getPresenter().new_user_getnote_check_code(moblie);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_set_up_free_shop;
    }

    @Override
    protected SetFreeUpShopPresenter setPresenter() {
        return new SetFreeUpShopPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        ev_shop_store_name = (EditText) findViewById(R.id.ev_shop_store_name);
        ev_shop_legal_person_name = (EditText) findViewById(R.id.ev_shop_legal_person_name);
        ev_shop_user_phone = (EditText) findViewById(R.id.ev_shop_user_phone);
        bt_set_up_my_shop = (Button) findViewById(R.id.bt_set_up_my_shop);
        rv_user_protocol = (RelativeLayout) findViewById(R.id.rv_user_protocol);
    }

    @Override
    protected void initData(SetFreeUpShopPresenter presenter) {

    }

    @Override
    protected void initListener() {
        bt_set_up_my_shop.setOnClickListener(this);
        rv_user_protocol.setOnClickListener(this);

        // Only the button color changes and the shown code never disables the button, so onClick
        // still does the real checks. Example: both names filled and a 10-digit phone leave it
        // grey (#CCCCCC); an 11th digit turns it blue (#3491F5).
        TextWatcher formWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 信息填写完整时按钮变为可用颜色
                if (!ev_shop_store_name.getText().toString().equals("") && !ev_shop_legal_person_name.getText().toString().equals("") && ev_shop_user_phone.getText().toString().length() == 11) {
                    bt_set_up_my_shop.setBackgroundColor(Color.parseColor("#3491F5"));
                } else {
                    bt_set_up_my_shop.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // One watcher serves all three fields, so editing any of them re-evaluates the whole form.
        ev_shop_user_phone.addTextChangedListener(formWatcher);
        ev_shop_store_name.addTextChangedListener(formWatcher);
        ev_shop_legal_person_name.addTextChangedListener(formWatcher);
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil.hasExecute() returns false the click is dropped before super.onClick and
        // the switch.
        if (!ClickUtil.hasExecute()) return;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_set_up_my_shop: {
                if (ev_shop_store_name.getText().toString().equals("")) {
                    ToastUtil.toastCenter("请完善店铺名称", Toast.LENGTH_SHORT);
                    return;
                }
                if (ev_shop_legal_person_name.getText().toString().equals("")) {
                    ToastUtil.toastCenter("请完善法人姓名", Toast.LENGTH_SHORT);
                    return;
                }
                String moblie = ev_shop_user_phone.getText().toString();
                if (moblie.equals("")) {
                    ToastUtil.toastCenter("请完善手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if (isMobileNO(moblie) == false) {
                    ToastUtil.toastCenter("手机号不合法，请重新输入", Toast.LENGTH_SHORT);
                    return;
                }

                // Any earlier confirmation dialog is dismissed and dropped, so repeated taps leave
                // one open.
                if (dialogSetUpFreeShopCheck != null) {
                    dialogSetUpFreeShopCheck.dismiss();
                    dialogSetUpFreeShopCheck = null;
                }

                dialogSetUpFreeShopCheck = new DialogSetUpFreeShopCheck(SetUpShopFreeActivity.this);
                dialogSetUpFreeShopCheck.itemClike = new DialogSetUpFreeShopCheck.OnItemClike() {
                    @Override
                    public void itemclike() {
                        // moblie is the value checked above, captured when the dialog was built,
                        // so later edits to the field do not change what is sent.
                        getSmsCode(moblie);
                    }
                };
                dialogSetUpFreeShopCheck.show();

            }
            break;
            case R.id.rv_user_protocol: {
                startActivity(new Intent(SetUpShopFreeActivity.this, UserProtocolActivity.class));
            }
            break;
            default:
                break;

        }
    }


    /**
     * Sends the code request without re-validating; the caller here passes a phone already checked
     * in onClick.
     */
    public void getSmsCode(String moblie) {
        getPresenter().new_user_getnote_check_code(moblie);
    }

    /**
     * 正则校验手机号
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Accepts exactly 11 digits whose first three fall in the listed prefixes. Example:
        // 13812345678 passes via 13[0-9]; 15412345678 fails because 15 allows only 0-3 and 5-9
        // next; 1381234567 fails with seven trailing digits.
        return mobiles.matches("^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$");
    }

    @Override
    public void new_user_getnote_check_codeError(String msg) {
        showView(0);
        ToastUtil.toastCenter(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void new_user_getnote_check_codeSuccess() {
        showView(0);
        // The first success builds and shows the SMS dialog and wires both callbacks to it.
        if (dialogSms == null) {
            dialogSms = new DialogSetUpShopFreeSms(SetUpShopFreeActivity.this, R.style.inputDialog);
            dialogSms.vfcCodeComplete = (vfcCodeComplete);
            dialogSms.reportSms = reportSms;
            dialogSms.show();
        }
        // A dialog kept from an earlier request that is no longer showing is dropped and the
        // method runs again, which builds and shows a fresh one before the timer starts.
        if (dialogSms.isShowing() == false) {
            dialogSms = null;
            new_user_getnote_check_codeSuccess();
            return;
        }
        // The phone shown comes from the presenter, not from the text field.
        dialogSms.tv_phone.setText(getPresenter().moblie);
        dialogSms.openSmsTimer();
    }

    @Override
    public void createShopError(String msg) {
        // hidePro runs only when an SMS dialog exists; otherwise the error shows only as the
        // toast.
        if (dialogSms != null) {
            dialogSms.hidePro();
        }
        ToastUtil.toastCenterS(msg);
    }

    @Override
    public void crateShopSuccess(String shopId, String password) {
        if (dialogSms != null) {
            dialogSms.hidePro();
        }
        // The phone stored in the presenter is used here.
        getPresenter().addShopCreateFlow(getPresenter().moblie, shopId);
        ToastUtil.toastCenterS("创建店铺成功");
        Intent intent = new Intent();
        intent.setClass(SetUpShopFreeActivity.this, SetUpShopFreeLocationActivity.class);
        // The next screen receives shopId and the presenter's phone under the keys "shopId" and
        // "moblie"; finish then removes this screen from the back stack.
        intent.putExtra("shopId", shopId);
        intent.putExtra("moblie", getPresenter().moblie);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the dialogs along with the activity so their windows are not leaked.
        if (dialogSms != null) {
            dialogSms.dismiss();
            dialogSms = null;
        }
        if (dialogSetUpFreeShopCheck != null) {
            dialogSetUpFreeShopCheck.dismiss();
        }
    }
}
