/*
 * Holds the widgets of one selectable food row: a RoundedImageView icon, text views for the name,
 * added price and selected attributes, and a CheckBox. All five are public and set only in
 * initView, so callers must run it before reading them.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectSonFoodHolder extends BaseHolder {
    public SelectSonFoodHolder(int layoutId) {
        super(layoutId);
    }

    public RoundedImageView mIssfIco;
    public TextView mIssfFoodName;
    public TextView mIssfFoodAddPrice;
    public TextView mIssfSelectAttr;
    public CheckBox mIssfCbSelect;

    public void initView(View view) {
        mIssfIco = (RoundedImageView) view.findViewById(R.id.issf_ico);
        mIssfFoodName = (TextView) view.findViewById(R.id.issf_food_name);
        mIssfFoodAddPrice = (TextView) view.findViewById(R.id.issf_food_add_price);
        mIssfSelectAttr = (TextView) view.findViewById(R.id.issf_food_select_attr);
        mIssfCbSelect = (CheckBox) view.findViewById(R.id.issf_cb_select);
    }
}
