/*
 * Holds the widgets of one item row: a check box, an edit label inside a linear layout, and a
 * SimpTagFlowLayout. The layout id is passed unchanged to BaseHolder.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.widget.SimpTagFlowLayout;

public class AddFoodAttrHolder extends BaseHolder {
    public AddFoodAttrHolder(int layoutId) {
        super(layoutId);
    }

    public CheckBox mIaaCheckBox;
    public TextView mIaaEdit;
    public LinearLayout mIaaLLEdit;
    public SimpTagFlowLayout mIaaFlowLayout;

    /**
     * Each cast throws ClassCastException if the view found under that id is of another type, so
     * the layout must use these widget classes.
     */
    public void initView(View view) {
        mIaaCheckBox = (CheckBox) view.findViewById(R.id.iaa_checkBox);
        mIaaEdit = (TextView) view.findViewById(R.id.iaa_edit);
        mIaaLLEdit = (LinearLayout) view.findViewById(R.id.iaa_ll_edit);
        mIaaFlowLayout = (SimpTagFlowLayout) view.findViewById(R.id.iaa_flowLayout);
    }

}
