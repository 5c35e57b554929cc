/*
 * Lists food categories and highlights the checked one. It remembers the last checked index in
 * prePosition so that checking a new row unchecks the previous one.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.ui.holder.FoodClassifyHolder;

import java.util.List;

public class FoodClassifyAdapter extends DDBaseAdapter<Foods, FoodClassifyHolder> {

    /**
     * Index of the last checked row; reset sets it back to 0, and -1 means there is no previous
     * row to uncheck.
     */
    public int prePosition = 0;

    public FoodClassifyAdapter(List<Foods> mData) {
        super(mData);
    }

    @Override
    public FoodClassifyHolder getHolder() {
        return new FoodClassifyHolder(R.layout.item_food_classify);
    }

    public void reset() {
        prePosition = 0;
    }

    @Override
    protected void dataBindView(FoodClassifyHolder holder, Foods data, int position) {
        holder.mClassifyName.setText(data.claName);
        holder.mClassifyName.setTextColor(Color.parseColor(data.isChecked ? "#3491F5" :
                "#999999"));
        holder.getRootView().setBackgroundColor(data.isChecked ? Color.WHITE : 0xFFF4F4FA);
    }


    /**
     * Checks the given item unless pos equals the last index. It then unchecks the old index if
     * that index differs and is still inside the list, records pos and rebinds. For example, with
     * prePosition 0 and pos 3, item 3 is checked, item 0 is unchecked and prePosition becomes 3.
     */
    public void checked_ui(Foods foods, int pos) {
        if (this.mData == null) return;
        if (this.prePosition != pos) {
            foods.isChecked = true;
        }
        if (this.prePosition != -1) {
            if (this.prePosition != pos) {
                if (this.prePosition < this.mData.size()) {
                    this.mData.get(this.prePosition).isChecked = false;
                }
            }
        }
        this.prePosition = pos;
        notifyDataSetChanged();
    }
}
