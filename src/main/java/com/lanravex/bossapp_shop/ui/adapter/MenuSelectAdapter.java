/*
 * Adapter for a menu of SelectorInfo options that shows only each option's name, in a row inflated
 * from item_menu_select.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.SelectorInfo;

import java.util.List;

/**
 * 底部菜单的选项列表，每行只显示名称
 */
public class MenuSelectAdapter extends DDBaseAdapter<SelectorInfo, MenuSelectAdapter.Holder> {

    public MenuSelectAdapter(List<SelectorInfo> data) {
        super(data);
    }

    /**
     * Same as setDataAndRefresh: replaces the list and redraws.
     */
    public void setDataAndFresh(List<SelectorInfo> data) {
        setDataAndRefresh(data);
    }

    @Override
    public Holder getHolder() {
        return new Holder(R.layout.item_menu_select);
    }

    @Override
    protected void dataBindView(Holder holder, SelectorInfo data, int position) {
        holder.mName.setText(data.name);
    }

    static class Holder extends BaseHolder {
        /**
         * No initializer, because initView assigns it from inside the BaseHolder constructor.
         */
        TextView mName;

        Holder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void initView(View view) {
            // The row layout's root must itself be a TextView, since the root view is cast
            // directly.
            mName = (TextView) view;
        }
    }
}
