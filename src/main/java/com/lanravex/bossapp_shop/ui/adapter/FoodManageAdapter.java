/*
 * Shows one flat list that mixes category header rows and food rows, telling them apart by each
 * entry's isSection flag and using two view types. Headers show the category name and an edit
 * button. Food rows show the name, price and picture, a drag handle while reordering, and an
 * on-line or sold-out toggle. The remove and insert methods change the list without refreshing it,
 * while setDataAndRefresh and setMoveing rebind. Header rows are disabled so they cannot be
 * selected.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.ui.holder.FoodManageHolder;
import com.lanravex.bossapp_shop.ui.holder.FoodManageSectionHolder;
import com.lanravex.bossapp_shop.util.ColorUtil;
import com.lanravex.bossapp_shop.util.ImageLoadUtil;
import com.lanravex.bossapp_shop.util.NumUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.StringUtil;

import java.util.List;

public class FoodManageAdapter extends BaseAdapter {

    public static final int SECTION = 0;
    public static final int FOOD = 1;
    /**
     * Public and stored by reference, so outside code works on the same list the adapter reads.
     */
    public List<Foods.FoodItemEntity> mFoodList;
    private ImageLoadUtil mImageLoadUtil;
    private OnEditOrOnLineClickListener mListener;
    private boolean isMoveing;

    /**
     * Colors and drawables are resolved once per adapter and reused for every food row.
     */
    private int title_bg = ColorUtil.getColor(R.color.title_bg);
    private int red_ss = ColorUtil.getColor(R.color.red_ss);
    private Drawable button_checked = SpUtil.getResources().getDrawable(R.drawable
            .shape_item_food_button_checked);
    private Drawable food_button = SpUtil.getResources().getDrawable(R.drawable
            .shape_item_food_button);
    private Drawable food_def = SpUtil.getResources().getDrawable(R.drawable.ico_food);

    public FoodManageAdapter(List<Foods.FoodItemEntity> mFoodList) {
        this.mFoodList = mFoodList;
    }

    public void setDataAndRefresh(List<Foods.FoodItemEntity> mFoodList) {
        this.mFoodList = mFoodList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mFoodList == null) {
            return 0;
        } else {
            return mFoodList.size();
        }
    }

    /**
     * 拖拽状态改变
     */
    public void setMoveing(boolean moveing) {
        // Flags every entry, headers included, then rebinds so food rows show or hide the drag
        // handle. Requires a non-null list.
        for (Foods.FoodItemEntity food : mFoodList) {
            food.isMoveing = moveing;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Foods.FoodItemEntity data = mFoodList.get(position);

        // The view type decides which holder to build. A reused view is read back through its tag
        // and cast to the holder for that type.
        if (getItemViewType(position) == SECTION) {
            FoodManageSectionHolder body;
            if (convertView == null) {
                body = new FoodManageSectionHolder(R.layout.item_food_manage_select_new);
                convertView = body.mRootView;
            } else {
                body = (FoodManageSectionHolder) convertView.getTag();
            }
            body.mFoodSection.setText(data.classifyName);
            body.mFoodSectionEdit.setOnClickListener(v -> {
                if (mEditClickListener != null) {
                    mEditClickListener.onEditClick(data);
                }
            });
        } else {
            FoodManageHolder body;
            if (convertView == null) {
                body = new FoodManageHolder(R.layout.item_food_manage);
                convertView = body.mRootView;
            } else {
                body = (FoodManageHolder) convertView.getTag();
            }
            body.mDragHandlele.setVisibility(data.isMoveing ? View.VISIBLE : View.GONE);
            body.mIfmFoodName.setText(data.food_name);
            // The stock text is filled in, but the view stays hidden.
            body.mLeftFoodNum.setVisibility(View.GONE);
            body.mLeftFoodNum.setText("剩余库存: " + data.use_supply_no);
            // The price is turned into a string, parsed as a float and formatted to 2 digits by
            // NumUtil, then placed after a yen sign.
            body.mIfmFoodPrice.setText(String.format("￥%s", NumUtil.NumberFormat(Float.parseFloat(data
                    .curr_price + ""), 2)));

            // An empty URL shows the default icon at once; otherwise the loader fetches the URL,
            // with the same icon as a fallback.
            if (StringUtil.isEmpty(data.pic_url)) {
                body.mMifIco.setImageDrawable(food_def);
            } else {
                // 没有图片的时候的图片
                getImageLoad().loadNetImage(data.pic_url, body.mMifIco, food_def);
            }
            // A stopped food offers "上线" to bring it back on line; an active one offers "沽清" to
            // mark it sold out. Each choice has its own color and background.
            if (data.is_stop) {
                body.mOffOrOnFood.setText("上线");
                body.mOffOrOnFood.setTextColor(title_bg);
                body.mOffOrOnFood.setBackground(button_checked);
            } else {
                body.mOffOrOnFood.setText("沽清");
                body.mOffOrOnFood.setTextColor(red_ss);
                body.mOffOrOnFood.setBackground(food_button);
            }

            body.mEditFood.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEdit(data);
                }
            });
            body.mOffOrOnFood.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onOLineOrOff(data);
                }
            });
        }

        return convertView;
    }

    public void setOnEditOrOnLineClickListener(OnEditOrOnLineClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    private ImageLoadUtil getImageLoad() {
        if (mImageLoadUtil == null) {
            mImageLoadUtil = ImageLoadUtil.builder();
        }
        return mImageLoadUtil;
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
        // Entries with isSection set map to SECTION (0) and all others to FOOD (1); both must stay
        // below getViewTypeCount.
        return !mFoodList.get(position).isSection ? FOOD : SECTION;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default count is 1, so this returns the 2 types used here.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which disables the header
        // rows.
        return false;
    }


    private OnEditClickListener mEditClickListener;

    public void setOnClassEditClickListener(OnEditClickListener listener) {
        this.mEditClickListener = listener;
    }

    /**
     * Removes by equality and does not call notifyDataSetChanged; the caller has to refresh.
     */
    public void remove(Foods.FoodItemEntity foodItemEntity) {
        if (mFoodList != null) {
            mFoodList.remove(foodItemEntity);
        }
    }

    /**
     * pos must be between 0 and the list size; no refresh is triggered.
     */
    public void insert(Foods.FoodItemEntity foodItemEntity, int pos) {
        if (mFoodList != null) {

            mFoodList.add(pos, foodItemEntity);
        }
    }


    @Override
    public boolean isEnabled(int position) {
        return !mFoodList.get(position).isSection;
    }


    public interface OnEditOrOnLineClickListener {

        void onEdit(Foods.FoodItemEntity data);

        void onOLineOrOff(Foods.FoodItemEntity data);

    }

    public interface OnEditClickListener {
        void onEditClick(Foods.FoodItemEntity data);
    }

}
