/*
 * Shows a list of SelectorInfo names and marks selected entries with a light background and an
 * indicator drawable on the right. setDataAndFresh replaces the list, and each row's look is taken
 * from the entry's isSelect flag at bind time.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.SelectorInfo;

import java.util.List;

public class SelectorAdapter extends BaseAdapter {
    private List<SelectorInfo> data;
    private final int mBg;
    private final Drawable mDrawable;

    public SelectorAdapter(List<SelectorInfo> data) {
        this.data = data;
        mBg = Color.parseColor("#F6FAFF");
        // Loaded once through the app-wide context held by DDsingle and shared by every selected
        // row.
        mDrawable = DDsingle.getInstance().getContext().getResources().getDrawable(R.drawable.selector);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // its minimum size; without this the indicator would have zero size.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    public void setDataAndFresh(List<SelectorInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated without a parent; a recycled row supplies its holder through its
        // tag.
        if (convertView == null) {
            holder = new Holder(View.inflate(parent.getContext(), R.layout.item_selector, null));
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SelectorInfo info = data.get(position);
        holder.mTvSelectorm.setText(info.name);

        if (info.isSelect) {
            holder.mTvSelectorm.setBackgroundColor(mBg);
            holder.mTvSelectorm.setCompoundDrawables(null, null, mDrawable, null);
        } else {
            // The unselected branch clears the indicator and restores the background, so a
            // recycled row does not keep a previous item's selected look.
            holder.mTvSelectorm.setCompoundDrawables(null, null, null, null);
            holder.mTvSelectorm.setBackgroundResource(R.drawable.home_item_selector);
        }
        return holder.mRootView;
    }

    class Holder extends BaseHolder {

        public Holder(View view) {
            super(view);
        }

        public TextView mTvSelectorm;

        @Override
        public void initView(View view) {
            mTvSelectorm = (TextView) view.findViewById(R.id.item_tv_selector);
        }
    }
}
