/*
 * Holds the seven widgets of one food row: a RoundedImageView icon plus six text views for the
 * name, price, drag_handle, edit, off-or-on and remaining-count labels. initView fills them all by
 * id from the item view.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class FoodManageHolder extends BaseHolder {
    public FoodManageHolder(int layoutId) {
        super(layoutId);
    }

    public RoundedImageView mMifIco;
    public TextView mIfmFoodName;
    public TextView mIfmFoodPrice;
    /**
     * Bound to R.id.drag_handle, which, unlike the other text views here, has no ifm_ prefix.
     */
    public TextView mDragHandlele;
    public TextView mEditFood;
    public TextView mOffOrOnFood;
    public TextView mLeftFoodNum;

    public void initView(View view) {
        mMifIco = (RoundedImageView) view.findViewById(R.id.mif_ico);
        mIfmFoodName = (TextView) view.findViewById(R.id.ifm_food_name);
        mIfmFoodPrice = (TextView) view.findViewById(R.id.ifm_food_price);
        mDragHandlele = (TextView) view.findViewById(R.id.drag_handle);
        mEditFood = (TextView) view.findViewById(R.id.ifm_edit_food);
        mOffOrOnFood = (TextView) view.findViewById(R.id.ifm_off_or_on_food);
        mLeftFoodNum = (TextView) view.findViewById(R.id.ifm_left_food_num);
    }
}
