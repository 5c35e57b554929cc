/*
 * Centered confirm/cancel dialog on a transparent window that ignores touches outside it. Cancel
 * closes it with no callback. Confirm calls the publicly assignable itemClike when one is set and
 * then closes. Its views are looked up in initView, which must run before initListener attaches
 * the handlers.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class DialogSetUpFreeShopCheck extends BaseDialog {
    public TextView tv_set_shop_type_cannle;
    public TextView tv_set_shop_type;
    public OnItemClike itemClike;

    public DialogSetUpFreeShopCheck(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DialogSetUpFreeShopCheck(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A touch outside the window does not close it, so the two buttons are the only tap
        // targets that do.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        tv_set_shop_type_cannle = findViewById(R.id.tv_set_shop_type_cannle);
        tv_set_shop_type = findViewById(R.id.tv_set_shop_type);
    }


    @Override
    protected void initListener() {
        tv_set_shop_type_cannle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSetUpFreeShopCheck.this.dismiss();
            }
        });
        tv_set_shop_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; without it, confirm behaves the same as cancel and
                // only closes the dialog.
                if (itemClike != null) {
                    itemClike.itemclike();
                }
                DialogSetUpFreeShopCheck.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_set_up_free_shop_check;
    }

    public interface OnItemClike {
        void itemclike();
    }

}
