/*
 * Holds only a title text view and a delete linear layout, found under ifg_title and ifg_ll_del.
 * These are the same ids AddFoodComboHolder reads, but this holder has no AutoHeightListView.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class SonFoodHolder extends BaseHolder {
    public SonFoodHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mIfgTitle;
    public LinearLayout mIfgLlDel;

    public void initView(View view) {
        mIfgTitle = (TextView) view.findViewById(R.id.ifg_title);
        mIfgLlDel = (LinearLayout) view.findViewById(R.id.ifg_ll_del);
    }
}
