/*
 * Centered dialog that shows the name of a chosen shop type and either confirms or cancels that
 * choice. Callers set shopTypeSecondsID directly and set the displayed name through
 * setShopTypText. Confirm passes the id to itemClike, and cancel calls itemClikeCannle with a null
 * argument. Both buttons close the dialog, whatever the callbacks do.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class DialogSetUpFreeShopType extends BaseDialog {
    public TextView tv_set_shop_type_cannle;
    public TextView tv_set_shop_type;
    public setOnItemClike itemClike;
    public setOnItemClike itemClikeCannle;
    /**
     * Id passed to itemClike on confirm; while it is null, confirming closes the dialog without
     * notifying anyone.
     */
    public String shopTypeSecondsID;
    public TextView tv_shop_type_name;

    public DialogSetUpFreeShopType(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DialogSetUpFreeShopType(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        tv_set_shop_type_cannle = findViewById(R.id.tv_set_shop_type_cannle);
        tv_set_shop_type = findViewById(R.id.tv_set_shop_type);
        tv_shop_type_name = findViewById(R.id.tv_shop_type_name);
    }


    @Override
    protected void initListener() {
        tv_set_shop_type_cannle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClikeCannle != null) {
                    // Cancel uses the same callback interface as confirm and passes null, meaning
                    // no type id was chosen.
                    itemClikeCannle.itemclike(null);
                }
                DialogSetUpFreeShopType.this.dismiss();
            }
        });
        tv_set_shop_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a listener and an id are required; if either is missing, the callback is
                // skipped but the dialog still closes.
                if (itemClike != null&&shopTypeSecondsID!=null) {
                    itemClike.itemclike(shopTypeSecondsID);
                }
                DialogSetUpFreeShopType.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_set_up_free_shop_type;
    }

    public interface setOnItemClike {
        void itemclike(String shop_type_typeID);
    }


    public void setShopTypText(String shopTypText) {
        tv_shop_type_name.setText(shopTypText);
    }
}
