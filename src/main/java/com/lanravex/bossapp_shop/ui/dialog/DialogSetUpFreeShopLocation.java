/*
 * Centered dialog for entering a shop address, with a city label shown beside the editable address
 * field. setShopLocation prefills both fields. On confirm, an empty address shows a toast and
 * leaves the dialog open; otherwise the typed text goes to itemClike and the dialog closes. Cancel
 * closes it without any callback.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.util.ToastUtil;

public class DialogSetUpFreeShopLocation extends BaseDialog {
    public TextView tv_set_shop_location_cannle;
    public TextView tv_set_shop_location;
    public setOnItemClike itemClike;
    public EditText ev_shop_location_name;
    public TextView tv_shop_location_city;

    public DialogSetUpFreeShopLocation(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DialogSetUpFreeShopLocation(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        tv_set_shop_location_cannle = findViewById(R.id.tv_set_shop_location_cannle);
        tv_set_shop_location = findViewById(R.id.tv_set_shop_location);
        ev_shop_location_name = findViewById(R.id.ev_shop_location_name);
        tv_shop_location_city = findViewById(R.id.tv_shop_location_city);
    }


    @Override
    protected void initListener() {
        tv_set_shop_location_cannle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSetUpFreeShopLocation.this.dismiss();
            }
        });
        tv_set_shop_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected; text made up only of spaces passes
                // through unchanged.
                if (ev_shop_location_name.getText().toString().equals("")){
                    ToastUtil.toastCenterS("请完善店铺地址");
                    return;
                }

                // The text is read again here, so the callback receives the field's content as it
                // stands at the moment of the click.
                if (itemClike != null) {
                    itemClike.itemclike(ev_shop_location_name.getText().toString());
                }
                DialogSetUpFreeShopLocation.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // Lets the address field take focus, including from touch, so it can receive keyboard
        // input.
        ev_shop_location_name.setFocusable(true);
        ev_shop_location_name.setFocusableInTouchMode(true);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_set_up_free_shop_location;
    }

    public interface setOnItemClike {
        void itemclike(String address);
    }

    /**
     * Needs initView to have run first; the city is display only and is never passed back through
     * itemClike.
     */
    public void setShopLocation(String address,String city){
        ev_shop_location_name.setText(address);
        tv_shop_location_city.setText(city);
    }
}
