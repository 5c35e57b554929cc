/*
 * Holds the one text view tv_shop_type_foodname of an item row. initView overrides an inherited
 * method and looks it up by id in the given view.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class ShopTypFoodItemHodler extends BaseHolder {


    public TextView tv_shop_type_foodname;

    public ShopTypFoodItemHodler(int layoutId) {
        super(layoutId);
    }

    @Override
    public void initView(View view) {

        tv_shop_type_foodname = (TextView) view.findViewById(R.id.tv_shop_type_foodname);
    }

}
