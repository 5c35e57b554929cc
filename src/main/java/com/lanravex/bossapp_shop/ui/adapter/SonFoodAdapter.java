/*
 * Lists the sub-foods already chosen, one line each, with a delete control that hands the food and
 * its row position to a listener set by the caller.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.Foods.FoodItemEntity;
import com.lanravex.bossapp_shop.ui.holder.SonFoodHolder;

import java.util.List;

/**
 * 功能：已选的子菜品适配器
 */


public class SonFoodAdapter extends DDBaseAdapter<FoodItemEntity, SonFoodHolder> {

    public interface OnSonFoodDelClickListener {
        void onDelClick(FoodItemEntity data, int position);
    }

    private OnSonFoodDelClickListener mListener;

    public SonFoodAdapter(List<FoodItemEntity> data) {
        super(data);
    }

    @Override
    public SonFoodHolder getHolder() {
        return new SonFoodHolder(R.layout.item_food_combo);
    }

    @Override
    protected void dataBindView(SonFoodHolder holder, FoodItemEntity data, int position) {
        // 如果当前菜品有加价，显示加价的价钱
        if (data.p_price != 0) {
            holder.mIfgTitle.setText(String.format("%s(加价 ￥%s)", data.food_name, data.p_price));
        } else {
            // 如果当前菜品没加价，只显示名称
            holder.mIfgTitle.setText(data.food_name);
        }
        // 删除
        holder.mIfgLlDel.setOnClickListener(v -> {
            // Without a listener the tap does nothing; the position is the one captured at bind
            // time, so it refers to the row as it was when last drawn.
            if (mListener != null) {
                mListener.onDelClick(data, position);
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnSonFoodDelClickListener(OnSonFoodDelClickListener listener) {
        mListener = listener;
    }
}
