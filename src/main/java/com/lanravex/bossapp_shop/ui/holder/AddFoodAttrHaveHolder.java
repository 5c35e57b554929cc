/*
 * Holds the widgets of one item row that shows an attribute: a name label, a delete label wrapped
 * in a linear layout, and a SimpTagFlowLayout. The layout id is passed unchanged to BaseHolder.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.widget.SimpTagFlowLayout;

public class AddFoodAttrHaveHolder extends BaseHolder {
    public AddFoodAttrHaveHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mIhaName;
    public TextView mIhaDelete;
    public LinearLayout mIhaLLDelete;
    public SimpTagFlowLayout mIhaFlowLayout;

    /**
     * Fields stay null until this runs, and an id the given view lacks also leaves its field null.
     */
    public void initView(View view) {
        mIhaName = (TextView) view.findViewById(R.id.iha_name);
        mIhaDelete = (TextView) view.findViewById(R.id.iha_delete);
        mIhaLLDelete = (LinearLayout) view.findViewById(R.id.iha_ll_delete);
        mIhaFlowLayout = (SimpTagFlowLayout) view.findViewById(R.id.iha_flow_layout);
    }
}
