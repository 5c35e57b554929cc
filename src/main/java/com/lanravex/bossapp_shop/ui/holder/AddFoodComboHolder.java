/*
 * Holds the widgets of one item row: a title, a delete area as a linear layout, and an
 * AutoHeightListView for a nested list. The ids ifg_title and ifg_ll_del are also read by
 * SonFoodHolder.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.widget.AutoHeightListView;

public class AddFoodComboHolder extends BaseHolder {
    public AddFoodComboHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mIfgTitle;
    public LinearLayout mIfgLlDel;
    public AutoHeightListView mIfgListView;

    public void initView(View view) {
        mIfgTitle = (TextView) view.findViewById(R.id.ifg_title);
        mIfgLlDel = (LinearLayout) view.findViewById(R.id.ifg_ll_del);
        mIfgListView= (AutoHeightListView) view.findViewById(R.id.ifg_listView);
    }
}
