/*
 * Binds combo food groups. Each row has a title with the group name and its choice rule, a nested
 * list of its foods, and a delete area. Removing a food edits that group's list directly, caps the
 * group's select count, and rebinds every group. Taps on foods and group deletions go to listeners
 * along with the group and row position.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.text.Html;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.AddFoodCombo;
import com.lanravex.bossapp_shop.ui.holder.AddFoodComboHolder;
import com.lanravex.bossapp_shop.util.ToastUtil;

import java.util.List;

public class FoodComboAdapter extends DDBaseAdapter<AddFoodCombo.FoodGroup, AddFoodComboHolder> {

    private OnItemClick mClick;
    private OnFoodGroupDelClickListener mFoodGroupDelClickListener;

    public FoodComboAdapter(List<AddFoodCombo.FoodGroup> mData) {
        super(mData);
    }

    @Override
    public AddFoodComboHolder getHolder() {
        return new AddFoodComboHolder(R.layout.item_food_group);
    }

    @Override
    protected void dataBindView(AddFoodComboHolder holder, AddFoodCombo.FoodGroup data, int position) {
        // The title is HTML: the group name, then a bold grey note. A single-choice group of 3
        // foods reads "单选 3选1"; other groups use their own description.
        String format = data.groupName + "<b><font color='#999999'> (" + (data.multiple == 0 ?
                "单选 " + data.foods.size() + "选1" : data.getSelectDesc()) + ")</font></b>";

        holder.mIfgTitle.setText(Html.fromHtml(format));
        // A new child adapter is built on each bind over the group's own food list, so removals
        // act on the entity and persist.
        SonFoodAdapter adapter = new SonFoodAdapter(data.foods);

        adapter.setOnSonFoodDelClickListener((entity, position1) -> {
            // A group must keep at least one food; removing the last one is refused with a toast.
            if (data.foods.size() <= 1) {
                ToastUtil.toastS("无法删除，至少需要一个菜品！");
                return;
            }
            data.foods.remove(position1);
            int count = data.foods == null ? 0 : data.foods.size();

            // Keeps the number of required choices within the foods left. For example, a group
            // needing 3 of 3 that loses one now needs 2.
            if (data.selectCount > count) data.selectCount = count;
            // Rebinding the groups refreshes the title's count and choice as well as the foods.
            notifyDataSetChanged();
        });
        holder.mIfgListView.setAdapter(adapter);

        // Tapping any food reports the whole group and its row position, not the food that was
        // tapped.
        holder.mIfgListView.setOnItemClickListener((parent, view, position1, id) -> {
            if (mClick != null) {
                mClick.onClick(data, position);
            }
        });

        holder.mIfgLlDel.setOnClickListener(v -> {
            if (mFoodGroupDelClickListener != null) {
                mFoodGroupDelClickListener.onDelClick(data, position);
            }
        });


    }


    public void setOnItemClickListener(OnItemClick listener) {
        this.mClick = listener;

    }

    public void setOnFoodGroupDelClickListener(OnFoodGroupDelClickListener listener) {
        this.mFoodGroupDelClickListener = listener;
    }

    public interface OnItemClick {
        void onClick(AddFoodCombo.FoodGroup entity, int position);
    }

    public interface OnFoodGroupDelClickListener {
        void onDelClick(AddFoodCombo.FoodGroup entity, int position);
    }
}
