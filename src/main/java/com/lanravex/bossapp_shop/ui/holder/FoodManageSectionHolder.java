/*
 * Holds a section header's title text view and its edit area. The edit area is looked up under
 * iaa_ll_edit, the same id AddFoodAttrHolder uses for its edit layout.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class FoodManageSectionHolder extends BaseHolder {
    public FoodManageSectionHolder(int layoutId) {
        super(layoutId);
    }

    public TextView mFoodSection;
    public LinearLayout mFoodSectionEdit;

    public void initView(View view) {
        mFoodSection = (TextView) view.findViewById(R.id.menu_food_section);
        mFoodSectionEdit = (LinearLayout) view.findViewById(R.id.iaa_ll_edit);
    }
}
