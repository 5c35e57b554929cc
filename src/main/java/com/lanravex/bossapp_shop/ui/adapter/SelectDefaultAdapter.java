/*
 * Renders each SelectDefaultEntity as a single text row whose colors show whether the entity is
 * checked; the check flag is only read here, never changed.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.SelectDefaultEntity;
import com.lanravex.bossapp_shop.ui.holder.SelectOptionHolder;

import java.util.List;

/**
 * 功能：默认选择适配器
 */


public class SelectDefaultAdapter extends DDBaseAdapter<SelectDefaultEntity, SelectOptionHolder> {

    /**
     * Parsed once in the constructor rather than on every bind.
     */
    private final int mBg;

    public SelectDefaultAdapter(List<SelectDefaultEntity> data) {
        super(data);
        // 背景色（选中后出现的颜色）
        mBg = Color.parseColor("#f8f8fa");
    }

    @Override
    public SelectOptionHolder getHolder() {
        return new SelectOptionHolder(R.layout.item_selector);
    }

    @Override
    protected void dataBindView(SelectOptionHolder holder, SelectDefaultEntity data, int position) {
        // 文本
        holder.mIsoTv.setText(data.itemName);

        // 根据状态显示UI
        if (data.isCheck) {
            // Both branches set the text color and the background, so a recycled row never keeps
            // the previous item's look.
            holder.mIsoTv.setBackgroundColor(mBg);
            holder.mIsoTv.setTextColor(Color.parseColor("#3491F5"));
        } else {
            holder.mIsoTv.setTextColor(Color.parseColor("#333333"));
            holder.mIsoTv.setBackgroundResource(R.drawable.home_item_selector);
        }
    }
}
