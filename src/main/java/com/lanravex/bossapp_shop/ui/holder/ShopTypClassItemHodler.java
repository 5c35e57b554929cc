/*
 * Holds the one text view tv_shop_type_classname of an item row. It is filled by id lookup in
 * initView, which overrides an inherited method.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class ShopTypClassItemHodler extends BaseHolder {

    public TextView tv_shop_type_classname;

    public ShopTypClassItemHodler(int layoutId) {
        super(layoutId);
    }

    @Override
    public void initView(View view) {

        tv_shop_type_classname = (TextView) view.findViewById(R.id.tv_shop_type_classname);

    }

}
