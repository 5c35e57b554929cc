/*
 * Lists foods grouped under section headers and lets the user tick foods into a selection list
 * passed in by the caller. setDataAndRefresh supplies the rows, and each row is either a header or
 * a food, chosen by the item's isSection flag, with its own holder layout. Ticking a box adds the
 * food to selectFood or removes it, while the add-price and select-attribute taps are handed to
 * listeners set by the caller.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.entity.Foods.FoodItemEntity;
import com.lanravex.bossapp_shop.ui.holder.FoodManageSectionHolder;
import com.lanravex.bossapp_shop.ui.holder.SelectSonFoodHolder;
import com.lanravex.bossapp_shop.util.ImageLoadUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择子菜品适配器
 */


public class SelectSonFoodAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place as boxes are ticked or unticked, so the caller sees the
     * selection without a callback.
     */
    private ArrayList<FoodItemEntity> selectFood;
    public List<FoodItemEntity> mFoodList;

    public interface OnAddPriceOrSelectAttrClickListener {
        void onAddPriceOrSelectAttrClick(FoodItemEntity data);
    }

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    public static final int SECTION = 0, FOOD = 1;

    private Drawable food_def;
    private OnAddPriceOrSelectAttrClickListener selectAttrListener, addPriceListener;
    private ImageLoadUtil mImageLoadUtil;

    public SelectSonFoodAdapter(ArrayList<FoodItemEntity> selectFoods) {
        super();
        // The default food icon, used when a food has no picture and as the placeholder while one
        // loads.
        food_def = SpUtil.getResources().getDrawable(R.drawable.ico_food);
        this.selectFood = selectFoods;
    }


    // 设置数据并刷新
    public void setDataAndRefresh(List<FoodItemEntity> foods) {
        this.mFoodList = foods;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Nothing is shown until setDataAndRefresh has supplied a list.
        if (mFoodList == null) {
            return 0;
        }
        return mFoodList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final FoodItemEntity data = mFoodList.get(position);
        if (getItemViewType(position) == SECTION) {
            // section
            FoodManageSectionHolder holder = null;
            if (view == null) {
                holder = new FoodManageSectionHolder(R.layout.item_food_manage_section);
                view = holder.mRootView;
            } else {
                // A recycled view's holder is read back from its tag; because rows report separate
                // view types, a section view is only reused for a section row.
                holder = (FoodManageSectionHolder) view.getTag();
            }
            // 获取分组名
            holder.mFoodSection.setText(data.classifyName);
        } else {
            SelectSonFoodHolder holder = null;
            if (view == null) {
                holder = new SelectSonFoodHolder(R.layout.item_select_son_food);
                view = holder.mRootView;
            } else {
                holder = (SelectSonFoodHolder) view.getTag();
            }
            // 绑定数据
            holder.mIssfFoodName.setText(data.food_name);
            // A nonzero p_price is appended to the label; zero shows the bare label.
            if (data.p_price != 0) {
                holder.mIssfFoodAddPrice.setText(String.format("加价 ￥%s", data.p_price));
            } else {
                holder.mIssfFoodAddPrice.setText("加价");
            }
            if (StringUtil.isEmpty(data.pic_url)) {
                holder.mIssfIco.setImageDrawable(food_def);
            } else {
                getImageLoad().loadNetImage(data.pic_url, holder.mIssfIco, food_def);
            }
            // The listener is replaced before setChecked, so when a recycled checkbox changes
            // state, the change is written to this row's food and not to the one the view showed
            // before.
            holder.mIssfCbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                data.isSelect = isChecked;
                // A probe holding only food_id is used for contains and remove, so matching
                // depends on how FoodItemEntity compares items; the contains check keeps the same
                // food from being added twice.
                FoodItemEntity temp = new FoodItemEntity("", data.food_id, false);
                if (data.isSelect) {
                    data.classifyId = data.food_id;
                    if (!selectFood.contains(temp)) {
                        selectFood.add(data);
                    }
                } else {
                    selectFood.remove(temp);
                }
            });
            holder.mIssfCbSelect.setChecked(data.isSelect);
            holder.mIssfFoodAddPrice.setOnClickListener(view12 -> {
                if (addPriceListener != null) {
                    addPriceListener.onAddPriceOrSelectAttrClick(data);
                }
            });
            holder.mIssfSelectAttr.setOnClickListener(view1 -> {
                if (selectAttrListener != null) {
                    selectAttrListener.onAddPriceOrSelectAttrClick(data);
                }
            });
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        if (mFoodList != null) {
            return mFoodList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        return mFoodList.get(position).isSection ? SECTION : FOOD;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this gives two: one for SECTION and one
        // for FOOD.
        return super.getViewTypeCount() + 1;
    }

    public void setSelectAttrClickListener(OnAddPriceOrSelectAttrClickListener listener) {
        this.selectAttrListener = listener;
    }

    public void setOnAddPriceClickListener(OnAddPriceOrSelectAttrClickListener listener) {
        this.addPriceListener = listener;
    }

    @NonNull
    private ImageLoadUtil getImageLoad() {
        // Created on the first row that has a picture, then reused.
        if (mImageLoadUtil == null) {
            mImageLoadUtil = ImageLoadUtil.builder();
        }
        return mImageLoadUtil;
    }
}
