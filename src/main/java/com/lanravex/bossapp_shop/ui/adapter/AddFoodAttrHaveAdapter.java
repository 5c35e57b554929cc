/*
 * Shows attribute groups already attached to a food. Each row has a title built from the name and
 * the required and multiple labels, and a read-only tag flow of the group's values. A delete area
 * passes the group and its row position to the listener set through setOnDeleteListener.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.holder.AddFoodAttrHaveHolder;
import com.lanravex.bossapp_shop.util.ViewUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class AddFoodAttrHaveAdapter extends DDBaseAdapter<AttrList.DataEntity, AddFoodAttrHaveHolder> {

    private OnDeleteListener mListener;

    public AddFoodAttrHaveAdapter(List<AttrList.DataEntity> mData) {
        super(mData);
    }

    @Override
    public AddFoodAttrHaveHolder getHolder() {
        return new AddFoodAttrHaveHolder(R.layout.item_have_attr);
    }

    @Override
    protected void dataBindView(AddFoodAttrHaveHolder holder, AttrList.DataEntity data, int position) {
        holder.mIhaName.setText(String.format("%s(%s,%s)", data.name, data.getRequired(), data.getMultiple()));
        // The handler is attached only when a listener exists at bind time, so rows bound before
        // setOnDeleteListener get no handler from that bind.
        if (mListener != null) {
            holder.mIhaLLDelete.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDeleteClick(data, position);
                }
            });
        }

        // A new tag adapter is built on every bind and no selection is tracked here.
        FlowAdapter adapter = new FlowAdapter(data.values);
        holder.mIhaFlowLayout.setAdapter(adapter);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mListener = listener;
    }

    public static class FlowAdapter extends TagAdapter<AttrList.DataEntity.ValuesEntity> {

        public FlowAdapter(List<AttrList.DataEntity.ValuesEntity> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, AttrList.DataEntity.ValuesEntity valuesEntity) {
            // Tags are built in code instead of inflated: white text on a drawable background,
            // with 10dp horizontal and 6dp vertical padding converted to pixels.
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(ViewUtil.dp2px(10), ViewUtil.dp2px(6), ViewUtil.dp2px(10), ViewUtil.dp2px(6));
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.shape_sc_call_number_down);

            // A zero or negative price shows the value alone; any positive price follows it after
            // a yen sign.
            if (valuesEntity.price <= 0) {
                textView.setText(valuesEntity.value);
            } else {
                textView.setText(String.format("%s ￥%s", valuesEntity.value, valuesEntity.price));
            }
            return textView;
        }

    }

    public interface OnDeleteListener {

        void onDeleteClick(AttrList.DataEntity dataEntity, int position);
    }

}
