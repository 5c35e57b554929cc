/*
 * Binds attribute groups to rows, each showing a checkbox titled with the name and required and
 * multiple labels, plus a tag flow of the group's values. Each group entity stores its own tag
 * adapter, selection flag and set of selected positions, so its choices persist across rebinds.
 * Checking a group picks its first value. Unchecking clears the picks. Picking tags in the flow
 * checks or unchecks the box. The edit area passes the group and row position to the listener.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.holder.AddFoodAttrHolder;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.HashSet;
import java.util.List;

public class AddFoodAttrAdapter extends DDBaseAdapter<AttrList.DataEntity, AddFoodAttrHolder> {

    private OnEditAttrClickListener mListener;

    public AddFoodAttrAdapter(List<AttrList.DataEntity> mData) {
        super(mData);
    }

    @Override
    public AddFoodAttrHolder getHolder() {
        return new AddFoodAttrHolder(R.layout.item_add_attr);
    }

    @Override
    protected void dataBindView(AddFoodAttrHolder holder, AttrList.DataEntity data, int position) {
        String format = String.format("%s(%s,%s)", data.name, data.getRequired(),
                data.getMultiple());
        holder.mIaaCheckBox.setText(format);
        // The tag adapter is created once per entity, so later binds reuse it together with its
        // selection.
        if (data.mFlowAdapter == null) data.mFlowAdapter = new FlowAdapter(data.values);
        holder.mIaaFlowLayout.setAdapter(data.mFlowAdapter);
        if (data.isSelect) if (data.selectPosSet != null) data.mFlowAdapter.setSelectedList
                (data.selectPosSet);
        // Detaching the listener first keeps the setChecked call below from running the user-click
        // handler.
        holder.mIaaCheckBox.setOnCheckedChangeListener(null);
        // A group without values is never shown as selected, whatever flag it had.
        if (ListUtil.isEmpty(data.values)) data.isSelect = false;
        holder.mIaaCheckBox.setChecked(data.isSelect);
        selectSonAttr(data);
        holder.mIaaCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ListUtil.isEmpty(data.values)) {
                // Undoes the user's check because there is nothing to pick; the toast tells them
                // so.
                holder.mIaaCheckBox.setChecked(false);
                ToastUtil.toastS("没有属性值,不可选");
            } else data.isSelect = isChecked;
            if (!data.isSelect)
                if (data.selectPosSet != null) if (data.selectPosSet.size() > 0) {
                    // A fresh adapter replaces the old one so the flow layout shows no tag as
                    // selected.
                    data.mFlowAdapter = new FlowAdapter(data.values);
                    data.selectPosSet.clear();
                    holder.mIaaFlowLayout.setAdapter(data.mFlowAdapter);
                }
            selectSonAttr(data);
        });
        // A non-empty set checks the box and an empty or null one unchecks it, which runs the
        // checkbox listener above.
        holder.mIaaFlowLayout.setOnSelectListener(selectPosSet -> {
            data.selectPosSet = selectPosSet;
            if (data.selectPosSet != null) if (data.selectPosSet.size() > 0) holder
                    .mIaaCheckBox.setChecked(true);
            if (data.selectPosSet == null || data.selectPosSet.size() <= 0) holder
                    .mIaaCheckBox.setChecked(false);
        });
        holder.mIaaLLEdit.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEditAttrClick(data, position);
            }
        });

    }

    /**
     * If a selected group has values but no picks, position 0 is marked in both the adapter and
     * the set. For example, checking a group with values A and B leaves A marked and the set {0}.
     */
    private void selectSonAttr(AttrList.DataEntity data) {
        if (data.isSelect) {
            if (data.selectPosSet == null || data.selectPosSet.size() <= 0) {
                if (!ListUtil.isEmpty(data.values)) {
                    data.mFlowAdapter.setSelectedList(0);
                    if (data.selectPosSet == null) data.selectPosSet = new HashSet<>();
                    data.selectPosSet.add(0);
                }
            }
        }
    }

    public void setOnEditAttrClick(OnEditAttrClickListener listener) {
        this.mListener = listener;
    }

    public static class FlowAdapter extends TagAdapter<AttrList.DataEntity.ValuesEntity> {

        public FlowAdapter(List<AttrList.DataEntity.ValuesEntity> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, AttrList.DataEntity.ValuesEntity
                valuesEntity) {

            TextView view = (TextView) View.inflate(parent.getContext(), R.layout
                    .item_flow_layout, null);

            // A value priced 3 shows its text plus " ￥3"; a price of 0 shows the text alone.
            if (valuesEntity.price > 0) {
                view.setText(String.format("%s ￥%s", valuesEntity.value, valuesEntity.price));
            } else {
                view.setText(valuesEntity.value);

            }

            return view;
        }

    }

    public interface OnEditAttrClickListener {

        void onEditAttrClick(AttrList.DataEntity dataEntity, int position);
    }
}
