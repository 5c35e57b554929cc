/*
 * Holds a classify row's name label and a plain View found under menu_classify_line. The line is
 * kept as View, so no cast is needed and any widget type fits that id.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class FoodClassifyHolder extends BaseHolder {
    public FoodClassifyHolder(int layoutId) {
        super(layoutId);
    }

    public View mLine;
    public TextView mClassifyName;

    public void initView(View view) {
        mLine = view.findViewById(R.id.menu_classify_line);
        mClassifyName = (TextView) view.findViewById(R.id.menu_classify_name);

    }
}
