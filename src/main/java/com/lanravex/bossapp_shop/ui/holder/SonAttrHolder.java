/*
 * Holds the widgets of one row: two AddCouponEditTextView inputs, for a name and a price, and a
 * delete label wrapped in a linear layout. Both inputs are cast to AddCouponEditTextView, so the
 * layout must use that widget under those ids.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;

public class SonAttrHolder extends BaseHolder {
    public SonAttrHolder(int layoutId) {
        super(layoutId);
    }

    public AddCouponEditTextView mIsaSonName;
    public AddCouponEditTextView mIsaSonPrice;
    public TextView mIsaSonDelete;
    public LinearLayout mIsaSonLLDelete;

    public void initView(View view) {
        mIsaSonName = (AddCouponEditTextView) view.findViewById(R.id.isa_son_name);
        mIsaSonPrice = (AddCouponEditTextView) view.findViewById(R.id.isa_son_price);
        mIsaSonDelete = (TextView) view.findViewById(R.id.isa_son_delete);
        mIsaSonLLDelete = (LinearLayout) view.findViewById(R.id.isa_son_ll_delete);
    }
}
