/*
 * Centered confirm/cancel dialog on a transparent window that does not close when the user touches
 * outside it. The cancel view only closes the dialog, and the confirm view calls itemClike, if
 * assigned, before closing. Fields are public, so callers assign itemClike directly and can set
 * tv_text's content once initView has looked it up.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class DialogBack extends BaseDialog {
    public TextView tv_set_shop_type_cannle;
    public TextView tv_set_shop_type;
    public TextView tv_text;
    public OnItemClike itemClike;

    public DialogBack(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DialogBack(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        tv_set_shop_type_cannle = findViewById(R.id.tv_set_shop_type_cannle);
        tv_set_shop_type = findViewById(R.id.tv_set_shop_type);
        tv_text = findViewById(R.id.tv_text);
    }


    @Override
    protected void initListener() {
        tv_set_shop_type_cannle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBack.this.dismiss();
            }
        });
        tv_set_shop_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing; the dialog closes whether or not a callback is assigned.
                if (itemClike != null) {
                    itemClike.itemclike();
                }
                DialogBack.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_back;
    }

    public interface OnItemClike {
        void itemclike();
    }

}
