/*
 * Binds each attribute group to a row titled "name(required,multiple)" with a flow of selectable
 * values, and keeps the user's choice on the AttrList.DataEntity itself. The flow adapter and the
 * chosen positions live on the entity, so a recycled row shows the right state when it is rebound.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.holder.SelectAttrHolder;

import java.util.List;

/**
 * 功能：属性适配器
 */


public class SelectAttrAdapter extends DDBaseAdapter<AttrList.DataEntity, SelectAttrHolder> {

    public SelectAttrAdapter(List<AttrList.DataEntity> data) {
        super(data);
    }

    @Override
    public SelectAttrHolder getHolder() {
        return new SelectAttrHolder(R.layout.item_select_attr);
    }

    @Override
    protected void dataBindView(SelectAttrHolder holder, AttrList.DataEntity data, int position) {
        // 设置基本数据
        holder.mIsaTitle.setText(String.format("%s(%s,%s)", data.name, data.getRequired(), data.getMultiple()));
        // Built once per entity and reused, so its values and selection outlive any one row view.
        if (data.mFlowAdapter == null) {
            data.mFlowAdapter = new AddFoodAttrAdapter.FlowAdapter(data.values);
        }
        holder.mIsaFlowLayout.setAdapter(data.mFlowAdapter);
        if (data.selectPosSet != null) {
            // 如果上次已经选取过值，则在这里设置上
            data.mFlowAdapter.setSelectedList(data.selectPosSet);
        }

        holder.mIsaFlowLayout.setOnSelectListener(selectPosSet -> {
            data.selectPosSet = selectPosSet;
            // isSelect is true only for a non-null, non-empty set: {0, 2} gives true, and an empty
            // set gives false.
            if (data.selectPosSet == null || data.selectPosSet.size() < 1) {
                data.isSelect = false;
            } else {
                data.isSelect = true;
            }
        });
    }
}
