/*
 * ListView adapter base that holds the list and reuses rows through the holder stored in each
 * row's tag. Subclasses only create holders and bind one item to one holder.
 */
package com.lanravex.bossapp_shop.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需提供holder和绑定数据
 */
public abstract class DDBaseAdapter<T, H extends BaseHolder> extends BaseAdapter {
    public List<T> mData;

    public DDBaseAdapter(List<T> data) {
        this.mData = data;
    }

    // 设置数据并刷新
    public void setDataAndRefresh(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加到现有数据后面
     */
    public void loadMore(List<T> data) {
        if (mData == null) {
            // Adopts the caller's list object itself, so later loadMore calls append into that
            // same list.
            mData = data;
        } else {
            // Appends in place, so the held list must accept addAll; a null data argument throws
            // here.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Assumes a position below getCount; when no list is held it throws.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.getRootView();
        } else {
            // The tag was set by BaseHolder, so every row built by getHolder carries its holder
            // for reuse.
            holder = (H) convertView.getTag();
        }
        dataBindView(holder, mData.get(position), position);
        return convertView;
    }

    public abstract H getHolder();

    protected abstract void dataBindView(H holder, T data, int position);
}
