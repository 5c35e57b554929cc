/*
 * Holds the title and SimpTagFlowLayout of one attribute-selection row. Both are looked up by id
 * in the item view given to initView, and until then both fields are null.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.widget.SimpTagFlowLayout;

public class SelectAttrHolder extends BaseHolder {
    public SelectAttrHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mIsaTitle;
    public SimpTagFlowLayout mIsaFlowLayout;

    public void initView(View view) {
        mIsaTitle = (TextView) view.findViewById(R.id.isa_title);
        mIsaFlowLayout = (SimpTagFlowLayout) view.findViewById(R.id.isa_flowLayout);
    }
}
