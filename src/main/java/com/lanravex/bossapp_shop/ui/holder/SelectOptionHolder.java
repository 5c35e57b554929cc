/*
 * Holds the single text view of one option row, found under item_tv_selector when initView runs on
 * the inflated item view.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class SelectOptionHolder extends BaseHolder {
    public SelectOptionHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mIsoTv;

    public void initView(View view) {
        mIsoTv = (TextView) view.findViewById(R.id.item_tv_selector);
    }
}
